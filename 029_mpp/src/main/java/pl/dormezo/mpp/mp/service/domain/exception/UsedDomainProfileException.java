package pl.dormezo.mpp.mp.service.domain.exception;

/**
 * The profile is still used by regions or domain types.
 */
public class UsedDomainProfileException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UsedDomainProfileException(String message) {
        super(message);
    }
}
