package pl.dormezo.hyperon.mp.simulation.samples;

/**
 * The points a simulation runs over (e.g. its months), in order.
 */
public interface Samples<V> extends Iterable<V> {
}
