package pl.dormezo.hyperon.license.domain.model;

import pl.dormezo.hyperon.common.domain.HyperonDomainException;

/**
 * The license is not valid: its signature does not match or it cannot be read.
 */
public class LicenseNotValidException extends HyperonDomainException {

    private static final long serialVersionUID = 1L;

    public LicenseNotValidException(String msg) {
        super(msg);
    }
}
