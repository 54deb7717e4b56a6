/*
 * Supplies three named property-file definitions for the REST runtime, each pairing a file
 * location with a name: two under the user's home directory and one taken from the
 * hyperon.config.path property.
 */
package pl.dormezo.hyperon.rest.configuration;

import java.util.Arrays;
import java.util.List;

import pl.dormezo.hyperon.common.configuration.PropertiesInitializer;

public class HyperonRuntimeRestPropertiesInitializer extends PropertiesInitializer {
  @Override
  protected List<PropertiesDefinition> getPropertiesDefinitions() {
    // Locations use ${...} placeholders, so each path depends on the user.home and
    // hyperon.config.path values at startup.
    return Arrays.asList(
      new PropertiesDefinition("file:${user.home}/conf/application.properties", "HomeConfProperties"),
      new PropertiesDefinition("file:${user.home}/application.properties", "HomeProperties"),
      new PropertiesDefinition("file:${hyperon.config.path}", "HyperonConfigPathProperties")
    );
  }
}
