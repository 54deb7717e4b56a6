package pl.dormezo.hyperon.license.application.services;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import pl.dormezo.hyperon.license.application.services.dto.VerifyActiveLicenseResponseDto;
import pl.dormezo.hyperon.license.domain.model.SignedLicense;

/**
 * Maps the verified active license to the service response; no active license gives a response
 * without a license.
 */
class VerifyActiveMapper {

	@NotNull
	public VerifyActiveLicenseResponseDto mapToResponse(@Nullable SignedLicense license) {
		return VerifyActiveLicenseResponseDto.builder()
				.licenseDto(license == null ? null : LicenseDtoMapper.toDto(license))
				.build();
	}
}
