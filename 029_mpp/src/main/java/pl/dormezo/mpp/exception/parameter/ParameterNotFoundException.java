package pl.dormezo.mpp.exception.parameter;

/**
 * No parameter with the code or id.
 */
public class ParameterNotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ParameterNotFoundException(String message) {
        super(message);
    }
}
