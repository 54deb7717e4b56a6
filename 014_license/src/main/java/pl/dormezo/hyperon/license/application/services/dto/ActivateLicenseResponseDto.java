package pl.dormezo.hyperon.license.application.services.dto;

import javax.validation.constraints.NotNull;

import lombok.Builder;
import lombok.Data;

/**
 * Result of a license activation: the activated license.
 */
@Data
@Builder
public class ActivateLicenseResponseDto {

	@NotNull
	private LicenseDto licenseDto;
}
