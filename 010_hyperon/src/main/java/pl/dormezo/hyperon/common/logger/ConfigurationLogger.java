/*
 * Collects every ConfigurationLoggerSection bean once the application is ready and writes them all
 * as one multi-line info entry, sections in bean order and properties sorted by key. The bean
 * exists only when the configuration-logger property allows it.
 */
package pl.dormezo.hyperon.common.logger;

import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Writes every ConfigurationLoggerSection of the application to the log once it has started, so
 * that the log shows which configuration the program runs with.
 */
@Component
@ConfigurationLoggerCondition
public class ConfigurationLogger {

    private static final Logger log = LoggerFactory.getLogger(ConfigurationLogger.class);

    private final ObjectProvider<ConfigurationLoggerSection> sections;

    public ConfigurationLogger(ObjectProvider<ConfigurationLoggerSection> sections) {
        this.sections = sections;
    }

    /**
     * Runs once, after start-up has finished.
     */
    @EventListener(ApplicationReadyEvent.class)
    public void logConfiguration() {
        StringBuilder text = new StringBuilder("Configuration:");
        // orderedStream follows the sections' @Order or Ordered settings, and the method reference
        // turns the stream into an Iterable for the for-each loop. With no sections the entry is
        // just the heading.
        for (ConfigurationLoggerSection section : (Iterable<ConfigurationLoggerSection>) sections.orderedStream()::iterator) {
            text.append(System.lineSeparator()).append("  ").append(section.getName()).append(':');
            // Copied into a TreeMap so keys come out sorted, e.g. schema before url.
            Map<String, Object> properties = new TreeMap<>(section.getProperties());
            properties.forEach((key, value) ->
                    text.append(System.lineSeparator()).append("    ").append(key).append(" = ").append(value));
        }
        // One log call, so the whole summary stays together in the log.
        log.info("{}", text);
    }
}
