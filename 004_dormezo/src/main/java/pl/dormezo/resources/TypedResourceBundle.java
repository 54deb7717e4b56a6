package pl.dormezo.resources;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Default implementation of {@link AbstractTypedResourceBundle} based on simple {@link Map} containing key and content object of defined type.
 * Implementation by using respective extension of {@link AbstractTypedControl}.
 *
 * @param <T> type of content objects
 */
public class TypedResourceBundle<T> extends AbstractTypedResourceBundle<T>{

    private final Map<String, T> props;

    /**
     * Creates {@link TypedResourceBundle} with no keys and no objects
     */
    public TypedResourceBundle(){
        // With no keys, every lookup falls through to the parent bundle.
        this.props = Collections.emptyMap();
    }

    /**
     * Creates {@link TypedResourceBundle} with a provided {@link Map} where key stands for key of resource and value - for the object
     */
    public TypedResourceBundle(Map<String, T> content) {
        // This is a read-only view, not a copy, so later changes to content still show through. A
        // null map throws an NPE.
        this.props = Collections.unmodifiableMap(content);
    }

    @Override
    protected T handleGetObject(String key) {
        if (key == null) {
            throw new NullPointerException();
        }

        // Null means either an absent key or a key mapped to null; in both cases getObject goes on
        // to the parent.
        return props.get(key);
    }

    @Override
    protected Set<String> handleKeySet() {
        // Holds only this bundle's keys; keySet() adds those of the parents.
        return props.keySet();
    }


    /**
     * Read-only view of this bundle's own entries, without any parent's.
     */
    public Map<String, T> getMap() {
        return props;
    }


    /**
     * Convenient {@link Control} to be used within {@link ResourceBundle#getBundle(String, Locale, ClassLoader, Control)}.
     *
     * @param <T> type of content objects
     */
    public static abstract class TypedControl<T> extends AbstractTypedControl<T, TypedResourceBundle<T>> {

        public TypedControl(List<String> formats) {
            super(formats);
        }

        @Override
        protected final TypedResourceBundle<T> readBundle(
                BufferedInputStream inputStream,
                String format)
                throws IOException, IllegalAccessException, InstantiationException {

            // readMap must not return null, because wrapping it would throw an NPE. The format
            // argument is not used.
            var propertiesMap = readMap(inputStream);
            return new TypedResourceBundle<>(propertiesMap);

        }

        /**
         * Factory methods to be implemented by extended classes for bundle reading
         * @param inputStream see {@link Control#newBundle(String, Locale, String, ClassLoader, boolean)} for details
         * @return Map with keys and content objects
         * @throws IOException see {@link Control#newBundle(String, Locale, String, ClassLoader, boolean)} for details
         * @throws IllegalAccessException see {@link Control#newBundle(String, Locale, String, ClassLoader, boolean)} for details
         * @throws InstantiationException see {@link Control#newBundle(String, Locale, String, ClassLoader, boolean)} for details
         */
        protected abstract Map<String, T> readMap(BufferedInputStream inputStream)
                throws IOException, IllegalAccessException, InstantiationException;
    }
}
