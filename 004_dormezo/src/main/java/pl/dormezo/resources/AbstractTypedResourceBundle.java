package pl.dormezo.resources;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Superclass for implementation of {@link ResourceBundle} with typed access instead of Object based.
 * Implementation by using respective control: extension of {@link AbstractTypedControl}.
 *
 * @param <T> type of content objects
 */
public abstract class AbstractTypedResourceBundle<T> extends ResourceBundle {

    @Override
    protected abstract T handleGetObject(String key);

    /**
     * @return {@link Enumeration<String>} containing keys
     * @see ResourceBundle#getKeys()
     */
    @Override
    @SuppressWarnings("UseBulkOperation")
    public Enumeration<String> getKeys() {
        // keySet() merges this bundle's keys with those of the parent chain, so the enumeration
        // also lists keys that only a parent defines.
        return Collections.enumeration(keySet());
    }

    @Override
    protected abstract Set<String> handleKeySet();

    public T getValue(String key) {
        // getObject searches the parent chain and throws MissingResourceException when no bundle
        // has the key. The cast is unchecked, so a value of the wrong type fails only where the
        // caller uses it as T.
        var value = (T) getObject(key);
        return value;
    }


    @SuppressWarnings("unchecked")
    public static <U, V extends AbstractTypedResourceBundle<U>> V getTypedBundle(String baseName, AbstractTypedControl<U, V> control) {
        // Uses the default locale. The cast holds because the control's newBundle only ever
        // returns R or null.
        V result = (V) ResourceBundle.getBundle(baseName, control);
        return result;
    }

    /**
     * Convenient {@link Control} to be used within {@link ResourceBundle#getBundle(String, Locale, ClassLoader, Control)}.
     *
     * @param <T> type of content objects
     * @param <R> type of {@link AbstractTypedResourceBundle}
     */
    public static abstract class AbstractTypedControl<T, R extends AbstractTypedResourceBundle<T>> extends Control {
        private final List<String> supportedFormats;

        /**
         * The list is kept as given and returned from getFormats. getBundle rejects a null or
         * empty format list.
         */
        protected AbstractTypedControl(List<String> formats) {
            this.supportedFormats = formats;
        }

        @Override
        public List<String> getFormats(String baseName) {
            // Control's contract requires an NPE for a null base name.
            Objects.requireNonNull(baseName);
            return supportedFormats;
        }

        @SuppressWarnings("resource")
        @Override
        public R newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
                throws IOException, InstantiationException, IllegalAccessException {

            // Control.newBundle requires an NPE when any of these arguments is null.
            if (baseName == null
                    || locale == null
                    || format == null
                    || loader == null) {
                throw new NullPointerException();
            }

            if (supportedFormats.contains(format)) {
                return getTypedBundle(baseName, locale, format, loader, reload);
            }

            // Returning null makes getBundle try the next format or candidate locale.
            return null;
        }

        private R getTypedBundle(
                String baseName,
                Locale locale,
                String format,
                ClassLoader loader,
                boolean reload)
                throws IOException, IllegalAccessException, InstantiationException {
            // toResourceName turns dots into slashes. For example, base "i18n.messages", locale
            // pl_PL and format "yml" give "i18n/messages_pl_PL.yml".
            String bundleName = toBundleName(baseName, locale);
            String resourceName = toResourceName(bundleName, format);
            URL url;
            url = loader.getResource(resourceName);

            // A missing file is not an error: getBundle falls back to the next candidate locale.
            if (url == null) {
                return null;
            }
            final URLConnection connection = url.openConnection();
            if (connection == null) {
                return null;
            }
            // reload is true when a cached bundle has expired. Disabling URL caches makes a
            // changed file be read again.
            if (reload) {
                connection.setUseCaches(false);
            }
            try {
                // The stream closes as soon as readBundle returns, so readBundle must read
                // everything it needs and must not keep the stream.
                try (InputStream stream = connection.getInputStream();) {
                    if (Objects.isNull(stream)) {
                        return null;
                    }
                    BufferedInputStream bis = new BufferedInputStream(stream);
                    return readBundle(bis, format);
                }
            } catch (IOException | IllegalAccessException | InstantiationException ee) {
                throw ee;
            } catch (Exception e) {
                throw new IOException(e);
            }
        }

        /**
         * Factory methods to be implemented by extended classes
         *
         * @param inputStream see {@link Control#newBundle(String, Locale, String, ClassLoader, boolean)} for details
         * @param format      see {@link Control#newBundle(String, Locale, String, ClassLoader, boolean)} for details
         * @return see {@link Control#newBundle(String, Locale, String, ClassLoader, boolean)} for details
         * @throws IOException            see {@link Control#newBundle(String, Locale, String, ClassLoader, boolean)} for details
         * @throws IllegalAccessException see {@link Control#newBundle(String, Locale, String, ClassLoader, boolean)} for details
         * @throws InstantiationException see {@link Control#newBundle(String, Locale, String, ClassLoader, boolean)} for details
         */
        protected abstract R readBundle(BufferedInputStream inputStream, String format)
                throws IOException, IllegalAccessException, InstantiationException;
    }

}
