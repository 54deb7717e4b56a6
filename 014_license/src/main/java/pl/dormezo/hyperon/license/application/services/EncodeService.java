/*
 * Produces the encoded form of a stored license. The request's license ID goes into a use-case
 * command, and the encoded value returned by the port is wrapped in a response DTO through its
 * builder. The nested Default implementation receives the use case through a Lombok-generated
 * constructor.
 */
package pl.dormezo.hyperon.license.application.services;

import javax.validation.constraints.NotNull;

import lombok.RequiredArgsConstructor;
import pl.dormezo.hyperon.license.application.services.dto.EncodeLicenseRequestDto;
import pl.dormezo.hyperon.license.application.services.dto.EncodeLicenseResponseDto;
import pl.dormezo.hyperon.license.domain.model.LicenseNotFoundException;
import pl.dormezo.hyperon.license.domain.ports.inbound.EncodeLicenseUseCase;

interface EncodeService {

	// -- Public API --

	@NotNull
	EncodeLicenseResponseDto encode(@NotNull EncodeLicenseRequestDto requestDto);

	// -- Implementation --

	@RequiredArgsConstructor
	class Default implements EncodeService {

		// -- Fields --

		private final EncodeLicenseUseCase useCase;

		// -- EncodeService Implementation --

		@Override
		@NotNull
		public EncodeLicenseResponseDto encode(@NotNull EncodeLicenseRequestDto request) throws LicenseNotFoundException {
			// A LicenseNotFoundException from the use case is not caught, so it reaches the caller
			// and no response is built.
			return EncodeLicenseResponseDto.builder()
					.encodedLicense(useCase.encode(new EncodeLicenseUseCase.Command(request.getLicenseId())))
					.build();
		}
	}

}
