/*
 * Records which ids were fetched per revision, with removal by revision or entirely.
 */
package pl.dormezo.hyperon.persistence.cache;

public interface DatabaseFetchStatsCache {

    void add(int revision, Long id);

    boolean contains(int revision, Long id);

    void remove(int revision);

    void removeAll();

    int size();
}
