/*
 * Single-method contract that builds an Adapter for one given element.
 */
package pl.dormezo.hyperon.ext.adapter;

@FunctionalInterface
public interface AdapterFactory<E> {
    Adapter create(E element);
}
