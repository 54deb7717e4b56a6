/*
 * Forwards the IDs from a deactivation request to the deactivate-licenses use case and answers
 * with an empty response DTO. The nested Default implementation holds only the use case, supplied
 * through a Lombok-generated constructor.
 */
package pl.dormezo.hyperon.license.application.services;

import javax.validation.constraints.NotNull;

import lombok.RequiredArgsConstructor;
import pl.dormezo.hyperon.license.application.services.dto.DeactivateLicensesRequestDto;
import pl.dormezo.hyperon.license.application.services.dto.DeactivateLicensesResponseDto;
import pl.dormezo.hyperon.license.domain.ports.inbound.DeactivateLicensesUseCase;

interface DeactivateService {

	// -- Public API --

	@NotNull
	DeactivateLicensesResponseDto deactivate(@NotNull DeactivateLicensesRequestDto requestDto);

	// -- Implementation --

	@RequiredArgsConstructor
	class Default implements DeactivateService {

		// -- Fields --

		private final DeactivateLicensesUseCase useCase;

		// -- DeactivateService Implementation --

		@Override
		public @NotNull DeactivateLicensesResponseDto deactivate(@NotNull DeactivateLicensesRequestDto requestDto) {
			useCase.deactivate(new DeactivateLicensesUseCase.Command(requestDto.getIds()));
			// Nothing from the use case goes into the response: a freshly constructed DTO is
			// returned once deactivate completes without throwing.
			return new DeactivateLicensesResponseDto();
		}
	}

}
