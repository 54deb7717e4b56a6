package pl.dormezo.hyperon.license.application.services.dto;

import javax.validation.constraints.NotNull;

import lombok.Builder;
import lombok.Data;

/**
 * Result of a verification: the decoded, verified license.
 */
@Data
@Builder
public class VerifyLicenseResponseDto {

	@NotNull
	private LicenseDto licenseDto;
}
