/*
 * Presents a collection of plain elements as an iterable of sub contexts, adapting each element
 * lazily through an AdapterFactory only when iteration reaches it. The class-based constructor
 * wraps the class in an AdapterFactoryImpl, which picks a one-argument public constructor that
 * accepts the element. A null collection is replaced by an empty list, so size, isEmpty and
 * iteration never see null.
 */
package pl.dormezo.hyperon.ext.adapter;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import pl.dormezo.hyperon.runtime.core.HyperonSubContext;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Collection wrapper for HyperonSubContext. Takes a collection of elements and creates a HyperonSubContext for each
 * using given AdapterFactory
 */
public class CollectionAdapter<E> implements Iterable<HyperonSubContext> {

    private final Collection<E> collection;
    private final AdapterFactory<E> factory;

    public CollectionAdapter(Collection<E> collection, AdapterFactory<E> factory) {
        this.collection = notnull(collection);
        this.factory = factory;
    }

    public <A extends Adapter> CollectionAdapter(Collection<E> collection, Class<A> adapterClass) {
        this.collection = notnull(collection);
        this.factory = new AdapterFactoryImpl<>(adapterClass);
    }

    public int size() {
        return collection.size();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    @Override
    public Iterator<HyperonSubContext> iterator() {
        return new Iterator<HyperonSubContext>() {
            private Iterator<E> it = collection.iterator();

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public HyperonSubContext next() {
                // A new adapter is built on every call, so iterating twice yields distinct adapter
                // objects for the same element.
                E e = it.next();
                return factory.create(e);
            }

            @Override
            public void remove() {
                // Removal is refused, so the wrapped collection cannot be changed through this
                // iterator.
                throw new HyperonRuntimeException("Illegal operation");
            }
        };
    }

    private Collection<E> notnull(Collection<E> coll) {
        return coll != null ? coll : Collections.emptyList();
    }
}
