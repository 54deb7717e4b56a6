package pl.dormezo.mpp.utils.validation;

/**
 * A value failed a check; the message says why.
 */
public class ValidationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ValidationException(String message) {
        super(message);
    }
}
