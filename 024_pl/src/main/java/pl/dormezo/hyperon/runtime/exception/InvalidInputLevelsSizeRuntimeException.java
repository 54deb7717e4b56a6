package pl.dormezo.hyperon.runtime.exception;

/**
 * Thrown if the provided input levels do not match matcher levels.
 *
 */
public class InvalidInputLevelsSizeRuntimeException extends HyperonRuntimeException {

    /**
     * Carries only a message and no extra state.
     */
    public InvalidInputLevelsSizeRuntimeException(String msg) {
        super(msg);
    }
}
