/*
 * Supplies the ordered list of property file locations, each paired with a source name, that the
 * inherited PropertiesInitializer loads at startup: two under the user's home, three under the
 * container's conf directory and one at the path in the oblevik.config.path placeholder.
 */
package pl.dormezo.hyperon.rest.configuration;

import java.util.Arrays;
import java.util.List;

import pl.dormezo.hyperon.common.configuration.PropertiesInitializer;

/**
 * Used to customize properties loaded on startup by application.
 */
public class HyperonRuntimeRestPropertiesInitializer extends PropertiesInitializer {

    @Override
    protected List<PropertiesDefinition> getPropertiesDefinitions() {
        return Arrays.asList(
                getAppProperty(),
                getAppConfProperty(),
                new PropertiesDefinition("file:${catalina.base}/conf/mpp_sensitive.properties", "CatalinaBaseConfSensitiveProperties"),
                new PropertiesDefinition("file:${catalina.base}/conf/application.properties", "CatalinaBaseConfProperties"),
                new PropertiesDefinition("file:${catalina.base}/conf/hyperon.properties", "CatalinaBaseConfHyperonProperties"),
                new PropertiesDefinition("file:${oblevik.config.path}", "HyperonConfigPathProperties")
        );
    }

    private static PropertiesDefinition getAppConfProperty() {
        if ("/".equals(System.getProperty("user.home"))) {
            return new PropertiesDefinition("file:///application.properties", "HomeProperties");
        }
        return new PropertiesDefinition("file:${user.home}/application.properties", "HomeProperties");
    }

    private static PropertiesDefinition getAppProperty() {
        // Same root-home case as above, here for the conf subdirectory.
        if ("/".equals(System.getProperty("user.home"))) {
            return new PropertiesDefinition("file:///conf/application.properties", "HomeConfProperties");
        }
        return new PropertiesDefinition("file:${user.home}/conf/application.properties", "HomeConfProperties");
    }
}
