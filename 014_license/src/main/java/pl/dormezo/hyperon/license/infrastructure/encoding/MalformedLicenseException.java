package pl.dormezo.hyperon.license.infrastructure.encoding;

import pl.dormezo.hyperon.license.domain.model.LicenseNotValidException;

/**
 * The license text does not have the license's structure (a bare key, or a key between the begin
 * and end markers).
 */
public class MalformedLicenseException extends LicenseNotValidException {

	private static final long serialVersionUID = 1L;

	public MalformedLicenseException(String msg) {
		super(msg);
	}
}
