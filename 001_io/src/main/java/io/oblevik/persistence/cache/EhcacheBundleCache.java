/*
 * Keeps persisted bundles in an Ehcache keyed by bundle id, storing a copy on put and returning
 * the cached value on get.
 */
package io.oblevik.persistence.cache;

import org.tordetra.engine.util.Separator;

import pl.dormezo.hyperon.persistence.cache.BundleCache;
import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceException;
import pl.dormezo.hyperon.persistence.model.value.Bundle;

import lombok.AllArgsConstructor;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

/**
 * Wrapper for Ehcache bundle cache
 */
@AllArgsConstructor
public class EhcacheBundleCache implements BundleCache {

    private final Ehcache cache;

    @Override
    public Bundle get(final long id) {
        // The long id is boxed to a Long key, matching the key that put uses.
        final Element element = cache.get(id);
        return element != null ? (Bundle) element.getObjectValue() : null;
    }

    @Override
    public void put(Bundle bundle) {
        long id = bundle.getId();
        // A non-positive id marks a bundle that was never saved, so it is rejected.
        if (id <= 0) {
            throw new HyperonPersistenceException("Putting to cache non-persistent bundle: " + bundle);
        }
        // Stores a copy so later changes to the caller's bundle do not alter the cached one.
        bundle = bundle.deepcopy(false);
        this.cache.put(new Element(id, bundle));
    }

    @Override
    public void remove(long id) {
        this.cache.remove(id);
    }

    @Override
    public void clear() {
        this.cache.removeAll();
    }

    @Override
    public String print(){
        return this.cache.toString();
    }

    @Override
    public String toString() {
        return "EhcacheBundleCache[ehcache=" + Separator.DEFAULT.getValue() + cache + Separator.DEFAULT.getValue() + "]";
    }
}
