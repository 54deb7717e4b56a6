package pl.dormezo.mpp.utils;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Localized messages of the mpp core, read from the "messages" resource bundle and formatted with
 * {@link MessageFormat}. A key missing from the bundle (or a missing bundle) gives the key itself,
 * followed by the arguments, so nothing is lost.
 */
public final class Messages {

    public static final String BUNDLE_NAME = "messages";

    private Messages() {
    }

    public static String message(String key, Object... args) {
        String pattern = pattern(key, LocaleContextHolder.getLocale());
        if (pattern == null) {
            return args == null || args.length == 0 ? key : key + " " + Arrays.toString(args);
        }
        return args == null || args.length == 0 ? pattern : new MessageFormat(pattern, LocaleContextHolder.getLocale()).format(args);
    }

    private static String pattern(String key, Locale locale) {
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
            return bundle.containsKey(key) ? bundle.getString(key) : null;
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
