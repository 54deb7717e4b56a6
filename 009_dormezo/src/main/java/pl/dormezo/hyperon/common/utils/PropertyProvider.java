/*
 * Looks up a Spring property, and when its value has the ${NAME} form, returns the value of the
 * environment variable NAME instead of the literal text.
 */
package pl.dormezo.hyperon.common.utils;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

/**
 * Reads properties from {@link Environment}; a value written as <code>${NAME}</code> is resolved from the environment variable NAME.
 */
@Component
@Slf4j
@AllArgsConstructor
public class PropertyProvider {

    private static final String ENVIRONMENT_VARIABLE_REGEX = "^(\\$\\{.+\\})*$";

    private final Environment environment;

    public String getProperty(String propName) {
        String propertyValue = environment.getProperty(propName);

        // A missing or blank property is logged and returned unchanged, as null or blank, with no
        // environment lookup.
        if (StringUtils.isBlank(propertyValue)) {
            log.warn("property not found: {}", propName);

            return propertyValue;
        }

        return (propertyValueIsEnvironmentVariable(propertyValue)) ? getEnvironmentValue(propertyValue) : propertyValue;
    }

    private boolean propertyValueIsEnvironmentVariable(String propertyValue) {
        return propertyValue.matches(ENVIRONMENT_VARIABLE_REGEX);
    }

    private String getEnvironmentValue(String value) {
        // Takes the text between the first ${ and the following }, so ${DB_URL} gives DB_URL;
        // System.getenv returns null when that variable is not defined.
        String environmentVariable = StringUtils.substringBetween(value, "${", "}");
        log.debug("looking for environment variable: {}", environmentVariable);
        String environmentValue = System.getenv(environmentVariable);
        log.debug("found environment value: {}", environmentValue);

        return environmentValue;
    }
}
