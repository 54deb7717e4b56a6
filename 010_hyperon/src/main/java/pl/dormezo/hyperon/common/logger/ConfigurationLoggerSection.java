package pl.dormezo.hyperon.common.logger;

import java.util.Map;

/**
 * One titled section of the configuration summary that the ConfigurationLogger writes at start-up.
 * Secrets (passwords, keys) must not be among the properties.
 */
public interface ConfigurationLoggerSection {

    String getName();

    Map<String, Object> getProperties();
}
