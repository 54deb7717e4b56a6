/*
 * Supplies the "Database" section for configuration logging, taking the URL, username and dialect
 * from DatabaseProperties. The password is not part of the logged values.
 */
package pl.dormezo.hyperon.rest.configuration.logger;

import java.util.Map;

import lombok.RequiredArgsConstructor;

import pl.dormezo.hyperon.common.logger.ConfigurationLoggerSection;
import pl.dormezo.hyperon.rest.configuration.DatabaseProperties;

@RequiredArgsConstructor
class DatabaseConfigurationLoggerSection implements ConfigurationLoggerSection {

    private final DatabaseProperties databaseProperties;

    @Override
    public String getName() {
        return "Database";
    }

    @Override
    public Map<String, Object> getProperties() {
        // Map.of rejects null values, so this throws NullPointerException if any of the three
        // getters returns null.
        return Map.of(
                "Url", databaseProperties.getDbUrl(),
                "Username", databaseProperties.getDbUsername(),
                "Dialect", databaseProperties.getDialect()
        );
    }

}
