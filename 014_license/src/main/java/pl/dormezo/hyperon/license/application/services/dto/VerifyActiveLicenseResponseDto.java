/*
 * Holds the result of checking the active license; its license DTO may be null.
 */
package pl.dormezo.hyperon.license.application.services.dto;

import javax.annotation.Nullable;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class VerifyActiveLicenseResponseDto {

	@Nullable
	private LicenseDto licenseDto;

}
