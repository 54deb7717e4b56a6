package pl.dormezo.hyperon.common.configuration;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.io.support.ResourcePropertySource;

/**
 * This class enables loading of properties from external location basing on definitions provided by
 * {@link #getPropertiesDefinitions()}. If properties with uri {@code fileUri} doesn't exist then it is silently skipped.
 * <p/>
 * The loaded file will <b>always</b> be loaded before {@code application.yml} located inside application jar and thus will overwrite
 * default values.
 * <p/>
 * Derived classes having {@ConditionalOnExpression} annotation with properties value should not inject property source,
 * as they will have access only to properties located inside application jar, as resolution of properties happens
 * before attempting to initialize any bean instance - this initializer class is no exception.
 */
@SuppressWarnings("CheckStyle")
public abstract class PropertiesInitializer implements ApplicationContextInitializer<ConfigurableApplicationContext> {

    /**
     * Properties whose file is missing or unreadable are skipped and startup continues.
     */
    private static final Logger log = LoggerFactory.getLogger(PropertiesInitializer.class);

    /**
     * Name of the property source loaded from {@code application.yml} on the classpath. To put properties before it,
     * we have to use the same name.
     */
    public static final String CLASSPATH_PROPERTIES_NAME = "Config resource 'class path resource [application.yml]' via " + "location 'optional:classpath:/'";

    @Override
    public void initialize(ConfigurableApplicationContext ctx) {
        ConfigurableEnvironment environment = ctx.getEnvironment();
        MutablePropertySources propertySources = environment.getPropertySources();

        for (PropertiesDefinition definition : getPropertiesDefinitions()) {
            // Placeholders resolve against the environment as it is now, so a later definition's
            // uri can use values from a file loaded by an earlier one.
            doInitialize(environment.resolvePlaceholders(definition.getUri()), definition.getName(), propertySources);
        }
    }

    protected abstract List<PropertiesDefinition> getPropertiesDefinitions();

    private void doInitialize(final String uri, final String name, final MutablePropertySources propertySources) {
        ResourcePropertySource propertySource = loadProperties(uri, name);
        if (propertySource != null) {
            // Each source goes directly before the jar's application.yml, so its values override
            // the defaults. With definitions A then B, the order becomes A, B, application.yml, so
            // the earlier definition wins. Spring rejects addBefore when no source has this name.
            propertySources.addBefore(CLASSPATH_PROPERTIES_NAME, propertySource);
            log.info("Properties {} loaded.", uri);
        }
    }

    /**
     * Returns null when the file is missing or cannot be read. The caller treats null as "skip".
     */
    private ResourcePropertySource loadProperties(String uri, String name) {
        try {
            return new ResourcePropertySource(name, uri);
        } catch (FileNotFoundException e) {
            log.debug("Properties {} not found. Skipping...", uri);
        } catch (IOException e) {
            log.warn("An error occurred while loading properties {}.", uri, e);
        }
        return null;
    }

    protected static class PropertiesDefinition {
        private final String uri;
        private final String name;

        public String getUri() {
            return uri;
        }

        public String getName() {
            return name;
        }

        public PropertiesDefinition(String uri, String name) {
            this.uri = uri;
            this.name = name;
        }
    }
}
