/*
 * Unchecked error raised when samples of an unsupported type are iterated.
 */
package pl.dormezo.hyperon.mp.simulation.samples;

class RangeBasedSamplesException extends RuntimeException {
    private static final long serialVersionUID = -4471382484732556301L;

    RangeBasedSamplesException(String message) {
        super(message);
    }
}
