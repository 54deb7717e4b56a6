/*
 * Outbound port that looks up a stored license by its license number, empty when none matches.
 */
package pl.dormezo.hyperon.license.domain.ports.outbound;

import java.util.Optional;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.license.domain.model.License;

public interface FindLicenseByNumberRepository {
	Optional<License> findByLicenseNumber(@NotNull String licenseNumber);
}
