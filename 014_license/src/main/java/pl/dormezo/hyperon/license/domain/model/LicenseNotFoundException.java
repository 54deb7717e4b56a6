package pl.dormezo.hyperon.license.domain.model;

import pl.dormezo.hyperon.common.domain.HyperonDomainException;

/**
 * No license is stored under the given id.
 */
public class LicenseNotFoundException extends HyperonDomainException {

    private static final long serialVersionUID = 1L;

    public LicenseNotFoundException(String msg) {
        super(msg);
    }
}
