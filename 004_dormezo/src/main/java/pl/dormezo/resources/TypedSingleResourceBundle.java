package pl.dormezo.resources;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Default implementation of {@link AbstractTypedResourceBundle} which contains single content object to be quickly initialized
 * Implementation by using respective extension of {@link AbstractTypedControl}.
 *
 * @param <T> type of content objects
 */
public class TypedSingleResourceBundle<T> extends AbstractTypedResourceBundle<T>{

    /**
     * Invariant: key is null exactly when the bundle is empty, and value is non-null whenever key
     * is set.
     */
    private String key;
    private T value;

    /**
     * Creates an empty {@link TypedSingleResourceBundle}, {@link #isEmpty()} would return {@code true}
     */
    public TypedSingleResourceBundle(){
    }

    /**
     * Creates a {@link TypedSingleResourceBundle} with a single content object with specified value. If value is not {@code null} then
     * {@link #hasValue()} would return {@code true}
     * @param key used conventionally for getting content objects, non-null whenever value is non-null
     * @param value non-null content object
     * @throws IllegalArgumentException whenever key is null and value is non-null
     */
    public TypedSingleResourceBundle(String key, T value){
        // A null value leaves the bundle empty and discards any key that was given.
        if (value != null) {
            if (key == null) {
                throw new IllegalArgumentException("Attempt to create " + TypedSingleResourceBundle.class.getSimpleName() + " with null key and non-null value");
            }
            this.key = key;
            this.value = value;
        }
    }

    @Override
    protected T handleGetObject(String key) {
        // hasValue guarantees this.key is non-null. A null or different key yields null, so lookup
        // continues in the parent.
        return hasValue()
                && this.key.equals(key)
                ? this.value
                : null;
    }

    @Override
    protected Set<String> handleKeySet() {
        return isEmpty() ? Collections.emptySet() : Collections.singleton(this.key);
    }

    /**
     * Returns a content object
     * @return content object
     */
    public T getValue(){
        // Unlike getValue(String), this returns only this bundle's own value, never a parent's,
        // and returns null when the bundle is empty.
        return this.value;
    }

    /**
     * Informs whether a content object is present
     * @return true when a content object is present
     */
    public boolean hasValue(){
        // hasValue and isEmpty both test key, so one is always the negation of the other.
        return this.key != null;
    }


    /**
     * Informs whether this object is empty and contains no key-value pair
     * @return true when there are no keys and no content objects
     */
    public boolean isEmpty(){
        return this.key == null;
    }


    /**
     * Convenient {@link Control} to be used within {@link ResourceBundle#getBundle(String, Locale, ClassLoader, Control)}.
     *
     * @param <T> type of content objects
     */
    public static abstract class TypedSingleControl<T> extends AbstractTypedControl<T, TypedSingleResourceBundle<T>> {

        public TypedSingleControl(List<String> formats) {
            super(formats);
        }

        @Override
        protected final TypedSingleResourceBundle<T> readBundle(
                BufferedInputStream inputStream,
                String format)
                throws IOException, IllegalAccessException, InstantiationException {

            // The entry must not be null. A null value gives an empty bundle. A null key with a
            // non-null value throws IllegalArgumentException, which getTypedBundle wraps in an
            // IOException.
            Map.Entry<String, T> entry = readSingleEntry(inputStream);
            return new TypedSingleResourceBundle<>(entry.getKey(), entry.getValue());

        }

        /**
         * Factory methods to be implemented by extended classes for bundle reading
         * @param inputStream see {@link Control#newBundle(String, Locale, String, ClassLoader, boolean)} for details
         * @return Map.Entry with the single key and the content object
         * @throws IOException see {@link Control#newBundle(String, Locale, String, ClassLoader, boolean)} for details
         * @throws IllegalAccessException see {@link Control#newBundle(String, Locale, String, ClassLoader, boolean)} for details
         * @throws InstantiationException see {@link Control#newBundle(String, Locale, String, ClassLoader, boolean)} for details
         */
        protected abstract Map.Entry<String, T> readSingleEntry(BufferedInputStream inputStream)
                throws IOException, IllegalAccessException, InstantiationException;
    }

}
