/*
 * Loads extra property files into the Spring environment before the context is refreshed, from
 * locations a subclass supplies. initialize resolves ${...} placeholders in each location against
 * the environment built so far. It then loads the file as a ResourcePropertySource and registers
 * it. A missing file is skipped with an info log; any other I/O failure is logged as a warning and
 * also skipped, so startup continues either way.
 */
package pl.dormezo.hyperon.common.configuration;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.io.support.ResourcePropertySource;

public abstract class PropertiesInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext> {
    private static final Logger log = LoggerFactory.getLogger(PropertiesInitializer.class);

    @Override
    public void initialize(final ConfigurableApplicationContext ctx) {
        log.info("Trying to load properties from defined paths.");
        ConfigurableEnvironment environment = ctx.getEnvironment();
        MutablePropertySources propertySources = environment.getPropertySources();

        // Placeholders are resolved before loading, so a location may refer to system properties
        // or to entries from files loaded on earlier iterations.
        for (String uri : getURIs()) {
            doInitialize(environment.resolvePlaceholders(uri), propertySources);
        }
    }

    /**
     * Subclasses return the candidate locations in the order they should be tried; any of them may
     * be absent.
     */
    protected abstract String[] getURIs();

    private void doInitialize(final String uri, final MutablePropertySources propertySources) {
        ResourcePropertySource propertySource = loadProperties(uri);
        if (propertySource != null) {
            // addFirst gives this source priority over every existing one. With locations
            // ["a","b"], a key defined in both resolves to b's value.
            propertySources.addFirst(propertySource);
            log.info("Properties {} loaded.", uri);
        }
    }

    private ResourcePropertySource loadProperties(final String uri) {
        try {
            return new ResourcePropertySource(uri);
        } catch (FileNotFoundException e) {
            log.info("Properties {} not found. Skipping...", uri);
        } catch (IOException e) {
            log.warn("An error occurred while loading properties {}.", uri, e);
        }
        // Returning null tells doInitialize to leave the property sources untouched for this
        // location.
        return null;
    }
}
