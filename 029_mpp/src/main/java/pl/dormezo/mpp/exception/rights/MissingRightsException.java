package pl.dormezo.mpp.exception.rights;

/**
 * The current user lacks a right the operation needs.
 */
public class MissingRightsException extends Exception {

    private static final long serialVersionUID = 1L;

    public MissingRightsException(String message) {
        super(message);
    }
}
