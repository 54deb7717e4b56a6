package pl.dormezo.hyperon.persistence.cache;

/**
 * Cache that can be cleared
 */
public interface Invalidable {

    /**
     * Drops every entry, and lookups miss until entries are added again.
     */
    public void clear();
}
