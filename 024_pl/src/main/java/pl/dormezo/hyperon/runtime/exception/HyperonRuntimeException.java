package pl.dormezo.hyperon.runtime.exception;

/**
 * Base of the runtime's unchecked exceptions.
 */
public class HyperonRuntimeException extends RuntimeException {

    public HyperonRuntimeException(String message) {
        super(message);
    }

    public HyperonRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public HyperonRuntimeException(Throwable cause) {
        super(cause);
    }
}
