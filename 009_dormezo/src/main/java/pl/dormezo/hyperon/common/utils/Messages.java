package pl.dormezo.hyperon.common.utils;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Texts of the common libraries (security, rights, user statuses), read from the
 * pl.dormezo.hyperon.common.messages bundle. A missing key, or a missing bundle, gives "!key!".
 */
public final class Messages {

    private static final String BUNDLE_NAME = "pl.dormezo.hyperon.common.messages";//NON-NLS
    private static final Logger LOG = LoggerFactory.getLogger(Messages.class);
    private static final ResourceBundle RESOURCE_BUNDLE = loadBundle();

    private Messages() {
    }

    private static ResourceBundle loadBundle() {
        try {
            return ResourceBundle.getBundle(BUNDLE_NAME);
        } catch (MissingResourceException e) {
            LOG.warn("missing resource bundle {}", BUNDLE_NAME);
            return null;
        }
    }

    /**
     * The text goes through MessageFormat, so {0} placeholders are filled with the params.
     */
    public static String message(String key, Object... params) {
        String text = text(key);
        return text == null ? '!' + key + '!' : MessageFormat.format(text, params);
    }

    public static String message(String key) {
        String text = text(key);
        return text == null ? '!' + key + '!' : text;
    }

    private static String text(String key) {
        if (RESOURCE_BUNDLE == null) {
            return null;
        }
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch (MissingResourceException e) {
            LOG.trace("missing resource", e);
            return null;
        }
    }
}
