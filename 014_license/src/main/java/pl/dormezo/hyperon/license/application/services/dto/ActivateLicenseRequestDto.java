/*
 * Carries the license string submitted for activation, with Lombok-generated accessors and
 * builder.
 */
package pl.dormezo.hyperon.license.application.services.dto;

import javax.validation.constraints.NotNull;

import lombok.Builder;
import lombok.Data;

@Data
@Builder
public class ActivateLicenseRequestDto {

	@NotNull
	private String license;

}
