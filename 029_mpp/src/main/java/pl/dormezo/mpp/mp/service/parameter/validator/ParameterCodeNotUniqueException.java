package pl.dormezo.mpp.mp.service.parameter.validator;

/**
 * Another parameter has the code in a different letter case.
 */
public class ParameterCodeNotUniqueException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public ParameterCodeNotUniqueException(String message) {
        super(message);
    }
}
