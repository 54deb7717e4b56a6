package pl.dormezo.hyperon.persistence.hilo;

/**
 * Source of new entity and bundle identifiers, unique across the database.
 */
public interface IdentifierGenerator {

    long getNextId();
}
