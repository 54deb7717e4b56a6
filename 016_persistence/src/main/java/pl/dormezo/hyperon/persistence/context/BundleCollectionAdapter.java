/*
 * Presents a CollectionProperty as an Iterable of HyperonContext, wrapping each element in a new
 * BundleContext only when next reaches it, so each pass builds fresh contexts. Unlike
 * AppCtxCollection, it involves no parent context or adapter. Removal throws
 * HyperonRuntimeException.
 */
package pl.dormezo.hyperon.persistence.context;

import java.util.Iterator;

import pl.dormezo.hyperon.persistence.model.value.CollectionProperty;
import pl.dormezo.hyperon.persistence.model.value.Property;
import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Adapter zbiorów bundli pudełek dla pod bundli kontekstu
 *
 */
public class BundleCollectionAdapter implements Iterable<HyperonContext> {

    private final CollectionProperty collection;

    @Override
    public Iterator<HyperonContext> iterator() {
        return new Iterator<HyperonContext>() {

            private final Iterator<Property> it = collection.iterator();

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public HyperonContext next() {
                Property e = it.next();
                return new BundleContext(e);
            }

            @Override
            public void remove() {
                throw new HyperonRuntimeException("Illegal operation");
            }
        };
    }

    public BundleCollectionAdapter(CollectionProperty collection) {
        this.collection = collection;
    }
}
