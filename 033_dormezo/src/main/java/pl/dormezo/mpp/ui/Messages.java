package pl.dormezo.mpp.ui;

import com.vaadin.ui.UI;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Texts of the GUI, read from resource bundles in the locale of the current UI (or of the request
 * when no UI is current), and formatted with {@link MessageFormat}.
 * <ul>
 * <li>messages: the GUI's bundle (pl/dormezo/mpp/ui/messages), then the "messages" bundle of the
 * mpp core; a missing key gives the key itself, followed by the arguments, so nothing is lost;</li>
 * <li>validation messages: the GUI's validation bundle (pl/dormezo/mpp/ui/validation), then the
 * "ValidationMessages" bundle of bean validation, same fallback;</li>
 * <li>enum messages: key "SimpleClassName.CONSTANT" in the messages bundle, the constant's name
 * when missing;</li>
 * <li>superpack messages: the "superpack" bundle of the superpack step help texts; a missing key
 * gives null, so callers can show their own placeholder.</li>
 * </ul>
 */
public final class Messages {

    static final String GUI_BUNDLE = "pl.dormezo.mpp.ui.messages";
    static final String BUNDLE = "messages";
    static final String GUI_VALIDATION_BUNDLE = "pl.dormezo.mpp.ui.validation";
    static final String VALIDATION_BUNDLE = "ValidationMessages";
    static final String SUPERPACK_BUNDLE = "superpack";

    /**
     * The languages the GUI is offered in, for {@link #multiMessage(String)}.
     */
    private static final List<Locale> GUI_LOCALES = Arrays.asList(Locale.ROOT, Locale.ENGLISH, new Locale("pl"));

    private Messages() {
    }

    public static String message(String key, Object... args) {
        return format(key, messagePattern(key, locale()), args);
    }

    public static String validationMessage(String key, Object... args) {
        String pattern = pattern(GUI_VALIDATION_BUNDLE, key, locale());
        return format(key, pattern != null ? pattern : pattern(VALIDATION_BUNDLE, key, locale()), args);
    }

    public static String enumMessage(Enum<?> value) {
        if (value == null) {
            return "";
        }
        String key = value.getDeclaringClass().getSimpleName() + "." + value.name();
        String pattern = messagePattern(key, locale());
        return pattern == null ? value.name() : pattern;
    }

    public static String superpackMessage(String key, Object... args) {
        String pattern = pattern(SUPERPACK_BUNDLE, key, locale());
        return pattern == null ? null : format(key, pattern, args);
    }

    /**
     * The text of the key in each language of the GUI, without repeats, so a file written in one
     * language (sheet names, headers) is recognised in another. With no text at all the key stands
     * for itself, as in {@link #message(String, Object...)}.
     */
    public static List<String> multiMessage(String key) {
        Set<String> texts = new LinkedHashSet<>();
        texts.add(message(key));
        for (Locale locale : GUI_LOCALES) {
            texts.add(format(key, messagePattern(key, locale)));
        }
        return new ArrayList<>(texts);
    }

    private static Locale locale() {
        UI ui = UI.getCurrent();
        if (ui != null && ui.getLocale() != null) {
            return ui.getLocale();
        }
        return LocaleContextHolder.getLocale();
    }

    private static String format(String key, String pattern, Object... args) {
        boolean noArgs = args == null || args.length == 0;
        if (pattern == null) {
            return noArgs ? key : key + " " + Arrays.toString(args);
        }
        return noArgs ? pattern : new MessageFormat(pattern, locale()).format(args);
    }

    private static String messagePattern(String key, Locale locale) {
        String pattern = pattern(GUI_BUNDLE, key, locale);
        return pattern != null ? pattern : pattern(BUNDLE, key, locale);
    }

    private static String pattern(String bundleName, String key, Locale locale) {
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(bundleName, locale);
            return bundle.containsKey(key) ? bundle.getString(key) : null;
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
