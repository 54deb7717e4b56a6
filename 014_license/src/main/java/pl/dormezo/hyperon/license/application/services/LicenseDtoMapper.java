/*
 * Builds the service-facing LicenseDto from a domain License for the verify mappers. The id comes
 * from the license itself and every other field from its details.
 */
package pl.dormezo.hyperon.license.application.services;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.license.application.services.dto.LicenseDto;
import pl.dormezo.hyperon.license.domain.model.License;
import pl.dormezo.hyperon.license.domain.model.LicenseDetails;

/**
 * Maps a domain license to the DTO the services return.
 */
final class LicenseDtoMapper {

	/**
	 * Only the static toDto is used, so instances are never created.
	 */
	private LicenseDtoMapper() {
	}

	@NotNull
	static LicenseDto toDto(@NotNull License license) {
		// Never null, since the License constructor rejects null details. A license that was never
		// stored gives a DTO with a null id.
		LicenseDetails details = license.getDetails();
		return LicenseDto.builder()
				.id(license.getId())
				.validFrom(details.getValidFrom())
				.validTo(details.getValidTo())
				.licenseNumber(details.getLicenseNumber())
				.licensee(details.getLicensee())
				.permittedCpuCores(details.getPermittedCpuCores())
				.specialConditions(details.getSpecialConditions())
				.build();
	}
}
