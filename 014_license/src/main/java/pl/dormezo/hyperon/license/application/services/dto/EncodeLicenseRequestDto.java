package pl.dormezo.hyperon.license.application.services.dto;

import lombok.Builder;
import lombok.Data;

/**
 * Which stored license to encode, by id.
 */
@Data
@Builder
public class EncodeLicenseRequestDto {

	private int licenseId;
}
