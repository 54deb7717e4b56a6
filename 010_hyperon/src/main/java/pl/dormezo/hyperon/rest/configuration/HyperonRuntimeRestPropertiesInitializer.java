/*
 * Lists the property file locations that the PropertiesInitializer base class reads, each paired
 * with a name for its property source. The locations come from the user's home directory, from the
 * servlet container's catalina.base conf directory (including a separate sensitive-properties
 * file), and from an explicit path given by oblevik.config.path.
 */
package pl.dormezo.hyperon.rest.configuration;

import java.util.Arrays;
import java.util.List;

import pl.dormezo.hyperon.common.configuration.PropertiesInitializer;

public class HyperonRuntimeRestPropertiesInitializer extends PropertiesInitializer {

    /**
     * Each definition holds a location pattern with a ${...} placeholder and a distinct source
     * name; adding a location means adding another entry in the position it should take.
     */
    @Override
    protected List<PropertiesDefinition> getPropertiesDefinitions() {
        // Sources are returned in this fixed order. The last one reads whatever file
        // oblevik.config.path names.
        return Arrays.asList(
                new PropertiesDefinition("file:${user.home}/application.properties", "HomeProperties"),
                new PropertiesDefinition("file:${user.home}/conf/application.properties", "HomeConfProperties"),
                new PropertiesDefinition("file:${catalina.base}/conf/mpp_sensitive.properties", "CatalinaBaseConfSensitiveProperties"),
                new PropertiesDefinition("file:${catalina.base}/conf/application.properties", "CatalinaBaseConfProperties"),
                new PropertiesDefinition("file:${catalina.base}/conf/hyperon.properties", "CatalinaBaseConfHyperonProperties"),
                new PropertiesDefinition("file:${oblevik.config.path}", "HyperonConfigPathProperties")
        );
    }

}
