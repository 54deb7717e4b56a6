package pl.dormezo.hyperon.persistence.context;

import pl.dormezo.hyperon.persistence.model.value.Property;

/**
 * Fabryka tworzą obiekty typu {@link PropertyAdapter}.
 */
@FunctionalInterface
public interface PropertyAdapterFactory {
    /**
     * Tworzy adapter dla podanego properta.
     *
     * @param property property
     * @return adapter
     */
    PropertyAdapter create(Property property);
}
