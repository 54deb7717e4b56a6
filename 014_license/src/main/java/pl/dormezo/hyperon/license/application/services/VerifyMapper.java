/*
 * Wraps a verified signed license in a VerifyLicenseResponseDto and leaves the field copying to
 * LicenseDtoMapper.
 */
package pl.dormezo.hyperon.license.application.services;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.license.application.services.dto.VerifyLicenseResponseDto;
import pl.dormezo.hyperon.license.domain.model.SignedLicense;

/**
 * Maps the verified license to the service response.
 */
class VerifyMapper {

	@NotNull
	public VerifyLicenseResponseDto mapToResponse(@NotNull SignedLicense license) {
		// There is no null branch here, unlike the active-license mapper, so the license must be
		// present.
		return VerifyLicenseResponseDto.builder()
				.licenseDto(LicenseDtoMapper.toDto(license))
				.build();
	}
}
