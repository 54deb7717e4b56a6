package pl.dormezo.mpp.mp.service.parameter.validator;

/**
 * An input level of a parameter takes its value from the parameter itself.
 */
public class RecursiveInputSourceDefinitionFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RecursiveInputSourceDefinitionFoundException(String message) {
        super(message);
    }
}
