/*
 * Supplies the "Oblevik engine" section for configuration logging. It reads runtime settings from
 * HyperonEngineProperties: developer mode, the concurrent load limit, the watcher pause and
 * force-sync seconds, argument type validation, normalization failure handling and Groovy
 * security. The developer user name is added only in developer mode.
 */
package pl.dormezo.hyperon.rest.configuration.logger;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.common.logger.ConfigurationLoggerSection;
import pl.dormezo.hyperon.rest.configuration.HyperonEngineProperties;

@RequiredArgsConstructor
class OblevikEngineConfigurationLoggerSection implements ConfigurationLoggerSection {

    private final HyperonEngineProperties engineProperties;

    @Override
    public String getName() {
        return "Oblevik engine";
    }

    @Override
    public Map<String, Object> getProperties() {
        // The seven values are first collected with Map.of, which rejects nulls and has no defined
        // iteration order. Copying them into a LinkedHashMap makes the map mutable and puts the
        // optional developer entry after them.
        Map<String, Object> properties = new LinkedHashMap<>(Map.of(
                "Developer mode", engineProperties.getRuntime().isDevModeEnabled(),
                "Max concurrent loads", engineProperties.getRuntime().getMaxConcurrentLoads(),
                "Watcher pause seconds", engineProperties.getRuntime().getWatcher().getParamWatcherConfig().getPause(),
                "Watcher force sync seconds", engineProperties.getRuntime().getWatcher().getParamWatcherConfig().getForce(),
                "Validate function arguments data types", engineProperties.getRuntime().getFunction().isValidateArguments(),
                "Throw exception on normalize input value exception", engineProperties.getRuntime().getNormalization().isThrowOnException(),
                "Groovy secured", engineProperties.getRuntime().getGroovy().isSecured()
        ));
        if (engineProperties.getRuntime().isDevModeEnabled()) {
            // defaultString replaces a null user name with "", so the entry always holds a string.
            properties.put("Developer user name", StringUtils.defaultString(engineProperties.getRuntime().getUsername()));
        }
        return properties;
    }

}
