package pl.dormezo.hyperon.runtime.exception;

/**
 * Thrown if an unrecognized dialect object has been passed.
 *
 */
public class UnrecognizedDialectException extends HyperonRuntimeException {

    /**
     * The message embeds obj through its toString.
     */
    public UnrecognizedDialectException(Object obj, Throwable cause) {
        super("Unrecognized dialect object: " + obj, cause);
    }

    public UnrecognizedDialectException(Object obj) {
        // No cause is attached.
        this(obj, null);
    }
}
