package pl.dormezo.hyperon.license.domain.model;

import pl.dormezo.hyperon.common.domain.HyperonDomainException;

/**
 * A license with the same number has already been activated.
 */
public class LicenseAlreadyActivatedException extends HyperonDomainException {

    private static final long serialVersionUID = 1L;

    public LicenseAlreadyActivatedException(String msg) {
        super(msg);
    }
}
