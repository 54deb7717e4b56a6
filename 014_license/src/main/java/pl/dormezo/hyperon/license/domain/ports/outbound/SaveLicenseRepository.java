/*
 * Outbound port that stores a signed license and hands back the license as saved.
 */
package pl.dormezo.hyperon.license.domain.ports.outbound;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.license.domain.model.SignedLicense;

public interface SaveLicenseRepository {

    @NotNull
    SignedLicense save(@NotNull SignedLicense license);

}
