/*
 * Creates a model object that wraps a given property value.
 */
package pl.dormezo.hyperon.persistence.proxy;

import pl.dormezo.hyperon.persistence.model.value.Property;

@FunctionalInterface
public interface ModelFactory<T> {

    T create(Property prop);

}
