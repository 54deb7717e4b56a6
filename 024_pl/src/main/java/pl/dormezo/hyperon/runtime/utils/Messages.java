/*
 * Looks up texts in one resource bundle that is loaded when the class initializes. A missing key
 * never throws to the caller. It is logged at trace level and returned wrapped in exclamation
 * marks, so key "a" gives "!a!".
 */
package pl.dormezo.hyperon.runtime.utils;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Messages {

    private static final String BUNDLE_NAME = "pl.dormezo.hyperon.runtime.messages";//NON-NLS
    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    private static final Logger LOG = LoggerFactory.getLogger(Messages.class);

    private Messages() {
    }

    private static String getMessageFromBundle(String key, ResourceBundle bundle) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            LOG.trace("missing resource", e);
            return '!' + key + '!';
        }
    }

    /**
     * Runs the bundle text through MessageFormat, so {0} in the text is replaced by the first
     * param.
     */
    public static String message(String key, Object... params) {
        try {
            return MessageFormat.format(RESOURCE_BUNDLE.getString(key), params);
        } catch (MissingResourceException e) {
            LOG.trace("missing resource", e);
            return '!' + key + '!';
        }
    }

    /**
     * Skips MessageFormat entirely, so braces and quotes in the text come back literally.
     */
    public static String message(String key) {
        return getMessageFromBundle(key, RESOURCE_BUNDLE);
    }

}
