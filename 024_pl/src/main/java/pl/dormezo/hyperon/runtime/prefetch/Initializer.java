package pl.dormezo.hyperon.runtime.prefetch;

/**
 * Prepares one code so later lookups of it are warm.
 */
@FunctionalInterface
public interface Initializer {

    /**
     * Concrete code initialization.
     *
     * @param code to be initialized
     */
    void initialize(String code);
}
