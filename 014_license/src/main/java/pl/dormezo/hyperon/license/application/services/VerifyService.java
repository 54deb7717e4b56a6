/*
 * Verifies an encoded license supplied by the caller. The encoded string is wrapped in a use-case
 * command, the port returns a SignedLicense, and a mapper turns it into the response DTO. The
 * package-private interface has a nested Default implementation wired through a Lombok-generated
 * constructor.
 */
package pl.dormezo.hyperon.license.application.services;

import javax.validation.constraints.NotNull;

import lombok.RequiredArgsConstructor;
import pl.dormezo.hyperon.license.application.services.dto.VerifyLicenseRequestDto;
import pl.dormezo.hyperon.license.application.services.dto.VerifyLicenseResponseDto;
import pl.dormezo.hyperon.license.domain.model.LicenseNotValidException;
import pl.dormezo.hyperon.license.domain.model.SignedLicense;
import pl.dormezo.hyperon.license.domain.ports.inbound.VerifyLicenseUseCase;

interface VerifyService {

	// -- Public API --

	@NotNull
	VerifyLicenseResponseDto verify(@NotNull VerifyLicenseRequestDto requestDto) throws LicenseNotValidException;

	// -- Implementation --

	@RequiredArgsConstructor
	class Default implements VerifyService {

		// -- Fields --

		private final VerifyMapper verifyMapper;
		private final VerifyLicenseUseCase useCase;

		// -- VerifyService Implementation --

		@Override
		@NotNull
		public VerifyLicenseResponseDto verify(@NotNull VerifyLicenseRequestDto requestDto) throws LicenseNotValidException {
			// When verification fails with LicenseNotValidException, no license is returned and
			// the mapper is never reached.
			SignedLicense license = useCase.verify(new VerifyLicenseUseCase.Command(requestDto.getEncodedLicense()));
			return verifyMapper.mapToResponse(license);
		}
	}

}
