/*
 * Outbound port that answers whether a signed license's signature checks out.
 */
package pl.dormezo.hyperon.license.domain.ports.outbound;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.license.domain.model.SignedLicense;

public interface LicenseVerifier {

	boolean verify(@NotNull SignedLicense license);

}
