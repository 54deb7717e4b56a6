package pl.dormezo.hyperon.license.domain.model;

/**
 * The license is valid but outside its validity period.
 */
public class LicenseNotActiveException extends LicenseNotValidException {

    private static final long serialVersionUID = 1L;

    public LicenseNotActiveException(String msg) {
        super(msg);
    }
}
