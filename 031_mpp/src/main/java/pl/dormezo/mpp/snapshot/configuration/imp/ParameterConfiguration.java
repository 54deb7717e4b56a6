/*
 * Empty import configuration type that only carries the Configurable marker.
 */
package pl.dormezo.mpp.snapshot.configuration.imp;

public class ParameterConfiguration implements Configurable {
}
