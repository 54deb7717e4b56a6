/*
 * Checks the currently active license without any request input: the verify-active use case is
 * called and its result is mapped to a response DTO. Unlike the other service interfaces here,
 * this one is public; its nested Default implementation gets the mapper and use case through a
 * Lombok constructor.
 */
package pl.dormezo.hyperon.license.application.services;

import javax.validation.constraints.NotNull;

import lombok.RequiredArgsConstructor;
import pl.dormezo.hyperon.license.application.services.dto.VerifyActiveLicenseResponseDto;
import pl.dormezo.hyperon.license.domain.model.LicenseNotValidException;
import pl.dormezo.hyperon.license.domain.ports.inbound.VerifyActiveLicenseUseCase;

public interface VerifyActiveService {

	// -- Public API --

	@NotNull
	VerifyActiveLicenseResponseDto verifyActive()throws LicenseNotValidException;

	// -- Implementation --

	@RequiredArgsConstructor
	class Default implements VerifyActiveService {

		// -- Fields --

		private final VerifyActiveMapper verifyActiveMapper;
		private final VerifyActiveLicenseUseCase useCase;

		// -- VerifyActiveService Implementation --

		@Override
		@NotNull
		public VerifyActiveLicenseResponseDto verifyActive() throws LicenseNotValidException {
			// A LicenseNotValidException from the use case skips the mapper and reaches the
			// caller.
			return verifyActiveMapper.mapToResponse(useCase.verify());
		}
	}

}
