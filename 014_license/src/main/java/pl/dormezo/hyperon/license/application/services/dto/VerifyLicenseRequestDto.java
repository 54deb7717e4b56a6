package pl.dormezo.hyperon.license.application.services.dto;

import javax.validation.constraints.NotNull;

import lombok.Builder;
import lombok.Data;

/**
 * An encoded license to decode and verify.
 */
@Data
@Builder
public class VerifyLicenseRequestDto {

	@NotNull
	private String encodedLicense;
}
