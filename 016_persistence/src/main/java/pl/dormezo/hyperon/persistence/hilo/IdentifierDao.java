package pl.dormezo.hyperon.persistence.hilo;

/**
 * Reads the next value of a database sequence.
 */
public interface IdentifierDao {

    long getNextValue(String sequenceName);
}
