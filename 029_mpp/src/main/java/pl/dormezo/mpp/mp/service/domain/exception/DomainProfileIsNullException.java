package pl.dormezo.mpp.mp.service.domain.exception;

/**
 * A profile operation was given no profile.
 */
public class DomainProfileIsNullException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DomainProfileIsNullException(String message) {
        super(message);
    }
}
