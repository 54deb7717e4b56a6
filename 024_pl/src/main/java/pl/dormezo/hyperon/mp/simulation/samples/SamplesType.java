/*
 * Names the two ways samples are defined: by list or by range.
 */
package pl.dormezo.hyperon.mp.simulation.samples;

public enum SamplesType {
    LIST_BASED,
    RANGE_BASED
}
