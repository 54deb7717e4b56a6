package pl.dormezo.mpp.mp.service.domain.exception;

/**
 * A profile with the code already exists.
 */
public class DomainProfileExistsException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DomainProfileExistsException(String message) {
        super(message);
    }
}
