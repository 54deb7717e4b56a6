/*
 * Marker interface with no methods, implemented by the import configuration types.
 */
package pl.dormezo.mpp.snapshot.configuration.imp;

public interface Configurable {
}
