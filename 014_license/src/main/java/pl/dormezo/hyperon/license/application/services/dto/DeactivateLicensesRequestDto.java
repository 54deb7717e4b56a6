/*
 * Carries the ids of the licenses to remove.
 */
package pl.dormezo.hyperon.license.application.services.dto;

import java.util.List;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Builder;
import lombok.Data;

/**
 * Which licenses to deactivate (remove), by id.
 */
@Data
@Builder
public class DeactivateLicensesRequestDto {

	/**
	 * When validated, a null or an empty list is rejected, so a request names at least one id.
	 */
	@NotNull
	@NotEmpty
	private List<Integer> ids;
}
