/*
 * Copies a LicenseJPAEntity's id, validity dates, license number, licensee, permitted CPU cores
 * and special conditions into a new LicenseDto without converting any value.
 */
package pl.dormezo.hyperon.license.query;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.license.application.services.dto.LicenseDto;
import pl.dormezo.hyperon.license.infrastructure.persistence.jpa.entities.LicenseJPAEntity;

class LicenseQueryMapper {

	@NotNull
	public LicenseDto mapToDto(@NotNull LicenseJPAEntity license) {
		// Each getter value goes straight into the builder, so the DTO mirrors the entity's fields
		// at the moment of the call.
		return LicenseDto.builder()
				.id(license.getId())
				.validFrom(license.getValidFrom())
				.validTo(license.getValidTo())
				.licenseNumber(license.getLicenseNumber())
				.licensee(license.getLicensee())
				.permittedCpuCores(license.getPermittedCpuCores())
				.specialConditions(license.getSpecialConditions()).build();
	}
}
