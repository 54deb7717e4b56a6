/*
 * Presents a CollectionProperty as an Iterable of AppCtx. Each element is wrapped through
 * AppCtx.of only when next reaches it, so registered adapters apply per element and every element
 * context shares the same parent. Removal through the iterator is refused, and size reports the
 * underlying collection's size.
 */
package pl.dormezo.hyperon.persistence.context;

import java.util.Iterator;

import pl.dormezo.hyperon.persistence.model.value.CollectionProperty;
import pl.dormezo.hyperon.persistence.model.value.Property;

/**
 * Defines bundle context for profile and meta params processing
 *
 */
public class AppCtxCollection implements Iterable<AppCtx> {

    private final CollectionProperty collection;

    private final AppCtx parent;

    @Override
    public Iterator<AppCtx> iterator() {
        return new Iterator<AppCtx>() {

            private final Iterator<Property> it = collection.iterator();

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public AppCtx next() {
                return AppCtx.of(it.next(), parent);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Illegal operation");
            }
        };
    }

    public int size() {
        return collection.size();
    }

    public AppCtxCollection(CollectionProperty collection, AppCtx parent) {
        this.collection = collection;
        this.parent = parent;
    }
}
