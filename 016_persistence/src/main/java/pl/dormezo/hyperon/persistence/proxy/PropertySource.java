package pl.dormezo.hyperon.persistence.proxy;

/**
 * Interface used for property bridge in proxy implementations.
 */
@FunctionalInterface
public interface PropertySource<T> {

    /**
     * @return get concrete property type value backed by proxy
     */
    T unproxy();

}
