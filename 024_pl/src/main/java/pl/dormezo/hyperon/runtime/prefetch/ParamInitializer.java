/*
 * Single-method callback that the prefetch runnable calls once for each parameter code.
 */
package pl.dormezo.hyperon.runtime.prefetch;

@FunctionalInterface
public interface ParamInitializer {

    void initialize(String param);

}
