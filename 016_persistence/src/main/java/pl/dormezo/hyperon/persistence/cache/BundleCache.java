/*
 * Contract for caching bundles by id, with removal, clearing and a printable dump.
 */
package pl.dormezo.hyperon.persistence.cache;

import pl.dormezo.hyperon.persistence.model.value.Bundle;

public interface BundleCache {

    Bundle get(long bundleId);

    void put(Bundle bundle);

    void remove(long bundleId);

    void clear();

    String print();

}
