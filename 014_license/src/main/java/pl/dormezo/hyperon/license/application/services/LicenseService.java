/*
 * Gathers the five license operations (activate, deactivate, encode, verify a supplied encoded
 * license and verify the active one) behind one public class that implements all their service
 * interfaces. Each method delegates unchanged to the matching injected service and adds a Spring
 * transaction around the call, so the use-case work beneath it runs in one transaction per call
 * when invoked through a Spring proxy. Most of the service interfaces are package-private, so
 * callers outside this package reach them through this class.
 */
package pl.dormezo.hyperon.license.application.services;

import javax.validation.constraints.NotNull;

import org.springframework.transaction.annotation.Transactional;

import lombok.RequiredArgsConstructor;
import pl.dormezo.hyperon.license.application.services.dto.ActivateLicenseRequestDto;
import pl.dormezo.hyperon.license.application.services.dto.ActivateLicenseResponseDto;
import pl.dormezo.hyperon.license.application.services.dto.DeactivateLicensesRequestDto;
import pl.dormezo.hyperon.license.application.services.dto.DeactivateLicensesResponseDto;
import pl.dormezo.hyperon.license.application.services.dto.EncodeLicenseRequestDto;
import pl.dormezo.hyperon.license.application.services.dto.EncodeLicenseResponseDto;
import pl.dormezo.hyperon.license.application.services.dto.VerifyActiveLicenseResponseDto;
import pl.dormezo.hyperon.license.application.services.dto.VerifyLicenseRequestDto;
import pl.dormezo.hyperon.license.application.services.dto.VerifyLicenseResponseDto;
import pl.dormezo.hyperon.license.domain.model.LicenseNotFoundException;
import pl.dormezo.hyperon.license.domain.model.LicenseNotValidException;

/**
 * Because it implements every service interface, an instance can stand in for any one of them;
 * Lombok's constructor takes the five final fields in declaration order.
 */
@RequiredArgsConstructor
public class LicenseService implements ActivateService, DeactivateService, EncodeService, VerifyService, VerifyActiveService {

	// -- Fields --

	private final ActivateService activateService;
	private final DeactivateService deactivateService;
	private final EncodeService encodeService;
	private final VerifyService verifyService;
	private final VerifyActiveService verifyActiveService;

	// -- ActivateService --

	@Override
	@NotNull
	@Transactional
	public ActivateLicenseResponseDto activate(@NotNull ActivateLicenseRequestDto requestDto) {
		// The delegate carries no transaction annotation of its own, so this method is where the
		// transaction boundary lies.
		return activateService.activate(requestDto);
	}

	// -- DeactivateService --

	@Override
	@NotNull
	@Transactional
	public DeactivateLicensesResponseDto deactivate(@NotNull DeactivateLicensesRequestDto requestDto) {
		return deactivateService.deactivate(requestDto);
	}

	// -- EncodeService --

	@Override
	@NotNull
	@Transactional
	public EncodeLicenseResponseDto encode(@NotNull EncodeLicenseRequestDto requestDto) throws LicenseNotFoundException {
		// No readOnly flag is set, so encoding runs in the same default read-write transaction as
		// the other operations.
		return encodeService.encode(requestDto);
	}

	// -- VerifyService --

	@Override
	@NotNull
	@Transactional
	public VerifyLicenseResponseDto verify(@NotNull VerifyLicenseRequestDto requestDto) throws LicenseNotValidException {
		return verifyService.verify(requestDto);
	}

	// -- VerifyActiveService --

	@Override
	@NotNull
	@Transactional
	public VerifyActiveLicenseResponseDto verifyActive() throws LicenseNotValidException {
		// Takes no input: which license counts as active is left to the use case behind the
		// delegate.
		return verifyActiveService.verifyActive();
	}

}
