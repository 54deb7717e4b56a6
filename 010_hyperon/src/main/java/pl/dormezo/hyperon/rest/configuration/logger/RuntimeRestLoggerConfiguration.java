/*
 * Registers the database and engine logger sections as beans, under ConfigurationLoggerCondition.
 * The section classes are package-private, so a configuration in this same package has to create
 * them.
 */
package pl.dormezo.hyperon.rest.configuration.logger;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import pl.dormezo.hyperon.common.logger.ConfigurationLoggerCondition;
import pl.dormezo.hyperon.rest.configuration.DatabaseProperties;
import pl.dormezo.hyperon.rest.configuration.HyperonEngineProperties;

@ConfigurationLoggerCondition
@Configuration
public class RuntimeRestLoggerConfiguration {

    /**
     * Each section gets its properties bean from the context and reads values from it only when
     * getProperties is called.
     */
    @Bean
    DatabaseConfigurationLoggerSection databaseConfigurationLoggerSection(DatabaseProperties databaseProperties) {
        return new DatabaseConfigurationLoggerSection(databaseProperties);
    }

    @Bean
    OblevikEngineConfigurationLoggerSection oblevikEngineConfigurationLoggerSection(HyperonEngineProperties hyperonEngineProperties) {
        return new OblevikEngineConfigurationLoggerSection(hyperonEngineProperties);
    }

}
