/*
 * Builds a message from the property name, the rejected value and the supported values. For
 * example, it reads "Unknown authorization method foo, supported values are [...]", where the
 * set's order follows the map's key set.
 */
package pl.dormezo.hyperon.common.security.oauth2;

import java.util.Set;

import pl.dormezo.hyperon.common.exception.HyperonException;

public class OAuth2PropertyException extends HyperonException {
    public OAuth2PropertyException(String name, String currentType, Set<String> validTypes) {
        super(String.format("Unknown %s %s, supported values are %s", name, currentType, validTypes));
    }
}
