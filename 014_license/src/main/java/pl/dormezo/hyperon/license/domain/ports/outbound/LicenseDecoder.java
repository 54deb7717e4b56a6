/*
 * Outbound port that turns a license string back into a signed license domain object.
 */
package pl.dormezo.hyperon.license.domain.ports.outbound;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.license.domain.model.SignedLicense;

public interface LicenseDecoder {

	@NotNull
	SignedLicense decode(@NotNull String licenseString);

}
