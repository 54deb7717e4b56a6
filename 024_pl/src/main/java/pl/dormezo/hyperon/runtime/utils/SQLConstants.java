/*
 * Holds a shared batch limit of 1000 and cannot be instantiated.
 */
package pl.dormezo.hyperon.runtime.utils;

public class SQLConstants {

    public static final int BATCH_LIMIT = 1000;

    private SQLConstants() {
        throw new UnsupportedOperationException("constant util class");
    }
}
