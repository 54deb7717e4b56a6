/*
 * Extends Spring's placeholder configurer so that, while the context is built, all loaded
 * properties are copied into a static map read through the static getters, and placeholder
 * resolutions without a default are recorded once each. processProperties copies and then logs the
 * properties. Resolutions made during that step fill a second map, which printPlaceholders logs on
 * demand. Both listings are sorted by key and masked by the pattern from setExcludeFromLogging, so
 * that setter must run before processing for the first listing to be masked.
 */
package pl.dormezo.hyperon.common.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

public class HyperonPropertyProvider extends PropertyPlaceholderConfigurer {

    private static final Logger log = LoggerFactory.getLogger(HyperonPropertyProvider.class);
    /**
     * Static, so these maps are shared by every instance and the static accessors; a later run
     * overwrites matching keys and keeps the rest.
     */
    private static final Map<String, String> propertiesMap = new HashMap<>();
    private static final Map<String, String> placeholdersMap = new HashMap<>();
    private static Pattern excludeFromLoggingPattern;

    public static String getProperty(String name) {
        return propertiesMap.get(name);
    }

    public static Map<String, String> getProperties() {
        // Hands out a copy so callers cannot change the shared map.
        return new HashMap<>(propertiesMap);
    }

    public static void printPlaceholders() {
        printMap(placeholdersMap, "Resolved {} placeholders during context creation:");
    }

    private static void printMap(Map<String, String> map, String title) {
        log.info(title, map.size());
        int maxKeyLen = findMaxKeyLength(map);
        SortedSet<String> sortedKeys = new TreeSet<>(map.keySet());
        for (String key : sortedKeys) {
            String value = map.get(key);
            value = mask(key, value);
            if (log.isInfoEnabled()) {
                log.info("  {} : {}", StringUtils.rightPad(key, maxKeyLen), value);
            }
        }
    }

    private static int findMaxKeyLength(Map<String, String> map) {
        // Pads keys to at least 20 characters; keys of length 5 and 32 give a width of 32.
        int maxKeyLen = 20;
        for (String key : map.keySet()) {
            maxKeyLen = Math.max(key.length(), maxKeyLen);
        }
        return maxKeyLen;
    }

    public static void setExcludeFromLogging(String excludeFromLogging) {
        excludeFromLoggingPattern = Pattern.compile(excludeFromLogging);
    }

    private static String mask(String key, String value) {
        // matches() needs the whole key to match: ".*password" masks "db.password" but not
        // "db.password.hint".
        if (excludeFromLoggingPattern != null && excludeFromLoggingPattern.matcher(key).matches()) {
            value = "***";
        }
        return value;
    }

    @Override
    protected void processProperties(ConfigurableListableBeanFactory beanFactory, Properties props) {
        // The superclass replaces placeholders in bean definitions first, which calls
        // resolvePlaceholder and fills placeholdersMap before the properties are printed.
        super.processProperties(beanFactory, props);
        copyProperties(props);
        printProperties();
    }

    @Override
    protected String resolvePlaceholder(String placeholder, Properties props, int systemPropertiesMode) {
        String value = super.resolvePlaceholder(placeholder, props, systemPropertiesMode);
        // ignore placeholders with default value and already resolved
        if (!placeholder.contains(":") && !placeholdersMap.containsKey(placeholder)) {
            if (log.isInfoEnabled()) {
                log.info("resolving placeholder [{}] to: [{}]", placeholder, mask(placeholder, value));
            }
            placeholdersMap.put(placeholder, value);
        }
        return value;
    }

    private void copyProperties(Properties props) {
        for (Object key : props.keySet()) {
            String keyStr = String.valueOf(key);
            // Properties.getProperty returns null for a non-String value, so such entries are
            // stored as null.
            String valueStr = props.getProperty(keyStr);
            propertiesMap.put(keyStr, valueStr);
        }
    }

    private void printProperties() {
        printMap(propertiesMap, "Loaded {} properties from property files:");
    }

}
