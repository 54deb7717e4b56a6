/*
 * Outbound port that looks up one signed license by its integer id, wrapped in an Optional.
 */
package pl.dormezo.hyperon.license.domain.ports.outbound;

import java.util.Optional;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.license.domain.model.SignedLicense;

public interface FindLicenseByIdRepository {

	Optional<SignedLicense> findById(@NotNull  Integer id);

}
