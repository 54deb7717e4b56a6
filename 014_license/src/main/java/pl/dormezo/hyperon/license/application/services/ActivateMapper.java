/*
 * Turns a signed license into the activation response, which carries only the license as converted
 * by LicenseDtoMapper.
 */
package pl.dormezo.hyperon.license.application.services;

import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.license.application.services.dto.ActivateLicenseResponseDto;
import pl.dormezo.hyperon.license.domain.model.SignedLicense;

/**
 * Maps the activated license to the service response.
 */
class ActivateMapper {

	/**
	 * Created with new in LicenseApplicationConfiguration rather than as a bean, so no proxy
	 * enforces these annotations; they only state the contract.
	 */
	@NotNull
	public ActivateLicenseResponseDto mapToResponse(@NotNull SignedLicense license) {
		return ActivateLicenseResponseDto.builder()
				.licenseDto(LicenseDtoMapper.toDto(license))
				.build();
	}
}
