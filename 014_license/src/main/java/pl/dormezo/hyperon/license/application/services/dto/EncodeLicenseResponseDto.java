package pl.dormezo.hyperon.license.application.services.dto;

import javax.validation.constraints.NotNull;

import lombok.Builder;
import lombok.Data;

/**
 * The stored license in its encoded (Base64 XML) form.
 */
@Data
@Builder
public class EncodeLicenseResponseDto {

	@NotNull
	private String encodedLicense;
}
