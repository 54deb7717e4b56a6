/*
 * Keeps bundles in an Ehcache store keyed by their numeric id, storing what the bundle's
 * deepcopy(false) returns on put and handing back the stored object on get.
 */
package pl.dormezo.hyperon.persistence.cache;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

import org.tordetra.engine.util.Separator;

import pl.dormezo.hyperon.persistence.exception.HyperonPersistenceException;
import pl.dormezo.hyperon.persistence.model.value.Bundle;

public class EhcacheBundleCache implements BundleCache {

    private final Ehcache cache ;

    @Override
    public Bundle get( long id ) {
        Element e = cache.get( id );
        // A missing or absent entry yields null rather than an exception.
        return e != null ? (Bundle)e.getObjectValue() : null;
    }

    @Override
    public void put( Bundle bundle ) {
        long id = bundle.getId();
        // Only bundles with a positive id are cached; zero or negative ids raise an exception
        // before anything is stored.
        if ( id <= 0 ) {
            throw new HyperonPersistenceException( "Putting to cache non-persistent bundle: " + bundle );
        }
        Bundle deepcopy = bundle.deepcopy( false );

        cache.put( new Element( id, deepcopy ) );
    }

    @Override
    public void remove( long id ) {
        cache.remove( id );
    }

    @Override
    public void clear() {
        cache.removeAll();
    }

    @Override
    public String print() {
        return cache.toString();
    }

    @Override
    public String toString() {
        // Puts the default separator on both sides of the cache's own text.
        return "EhcacheBundleCache[" +
                 "ehcache=" + Separator.DEFAULT.getValue() + cache + Separator.DEFAULT.getValue() +
                "]";
    }

    public EhcacheBundleCache( Ehcache cache ) {
        this.cache = cache;
    }

}
