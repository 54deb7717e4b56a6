/*
 * Turns an activation request into a use-case command carrying the request's license string, runs
 * activation through the inbound port, and maps the returned signed license to a response DTO. The
 * interface is package-private, and its nested Default implementation receives the mapper and the
 * use case through a Lombok-generated constructor.
 */
package pl.dormezo.hyperon.license.application.services;

import javax.validation.constraints.NotNull;

import lombok.RequiredArgsConstructor;
import pl.dormezo.hyperon.license.application.services.dto.ActivateLicenseRequestDto;
import pl.dormezo.hyperon.license.application.services.dto.ActivateLicenseResponseDto;
import pl.dormezo.hyperon.license.domain.model.SignedLicense;
import pl.dormezo.hyperon.license.domain.ports.inbound.ActivateLicenseUseCase;

interface ActivateService {

	// -- Public API --

	@NotNull
	ActivateLicenseResponseDto activate(@NotNull ActivateLicenseRequestDto requestDto);

	// -- Implementation --

	@RequiredArgsConstructor
	class Default implements ActivateService {

		// -- Fields --

		private final ActivateMapper activateMapper;
		private final ActivateLicenseUseCase useCase;

		// -- ActivateService Implementation --

		@Override
		@NotNull
		public ActivateLicenseResponseDto activate(@NotNull ActivateLicenseRequestDto requestDto) {
			// The use case returns the signed license itself; the mapper then decides which parts
			// of it reach the response.
			SignedLicense license = useCase.activate(new ActivateLicenseUseCase.Command(requestDto.getLicense()));
			return activateMapper.mapToResponse(license);
		}
	}

}
