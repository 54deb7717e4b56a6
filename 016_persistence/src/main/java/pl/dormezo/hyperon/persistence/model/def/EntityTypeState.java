package pl.dormezo.hyperon.persistence.model.def;

/**
 * Whether an entity type or an attribute is kept by the persistence layer (PERSISTENT) or lives
 * only in memory (TRANSIENT).
 */
public enum EntityTypeState {
    PERSISTENT,
    TRANSIENT
}
