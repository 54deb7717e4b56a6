/*
 * Builds the license use cases as beans from outbound ports defined elsewhere: the decoder,
 * encoder, verifier, event publisher and repositories. It then wraps the use cases in
 * LicenseService. A single VerifyLicenseUseCase bean is injected into both activation and the
 * active-license check, so they share it. The service objects and their mappers are created inline
 * with new and are not beans themselves.
 */
package pl.dormezo.hyperon.license.application.services;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import pl.dormezo.hyperon.license.domain.ports.inbound.ActivateLicenseUseCase;
import pl.dormezo.hyperon.license.domain.ports.inbound.DeactivateLicensesUseCase;
import pl.dormezo.hyperon.license.domain.ports.inbound.EncodeLicenseUseCase;
import pl.dormezo.hyperon.license.domain.ports.inbound.VerifyActiveLicenseUseCase;
import pl.dormezo.hyperon.license.domain.ports.inbound.VerifyLicenseUseCase;
import pl.dormezo.hyperon.license.domain.ports.outbound.DeleteLicensesByIdRepository;
import pl.dormezo.hyperon.license.domain.ports.outbound.FindActiveLicenseRepository;
import pl.dormezo.hyperon.license.domain.ports.outbound.FindLicenseByIdRepository;
import pl.dormezo.hyperon.license.domain.ports.outbound.FindLicenseByNumberRepository;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseDecoder;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseEncoder;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseEventPublisher;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseVerifier;
import pl.dormezo.hyperon.license.domain.ports.outbound.SaveLicenseRepository;

/**
 * Wires the license use cases and the LicenseService facade over them.
 */
@Configuration(proxyBeanMethods = false)
public class LicenseApplicationConfiguration {

	/**
	 * Needs only the decoder and the verifier; it is the one use case here with no repository and
	 * no event publisher.
	 */
	@Bean
	VerifyLicenseUseCase verifyLicenseUseCase(LicenseDecoder licenseDecoder, LicenseVerifier licenseVerifier) {
		return new VerifyLicenseUseCase(licenseDecoder, licenseVerifier);
	}

	/**
	 * Receives the shared verification bean as a parameter; with proxyBeanMethods off, calling
	 * verifyLicenseUseCase() here instead would build a separate instance. It also gets the ports
	 * to save a license and to find one by number.
	 */
	@Bean
	ActivateLicenseUseCase activateLicenseUseCase(LicenseDecoder licenseDecoder, LicenseEventPublisher licenseEventPublisher,
			VerifyLicenseUseCase verifyLicenseUseCase, SaveLicenseRepository saveLicenseRepository,
			FindLicenseByNumberRepository findLicenseByNumberRepository) {
		return new ActivateLicenseUseCase(licenseDecoder, licenseEventPublisher, verifyLicenseUseCase, saveLicenseRepository,
				findLicenseByNumberRepository);
	}

	/**
	 * Needs no decoding or verification, only the event publisher and deletion by id.
	 */
	@Bean
	DeactivateLicensesUseCase deactivateLicensesUseCase(LicenseEventPublisher licenseEventPublisher,
			DeleteLicensesByIdRepository deleteLicensesByIdRepository) {
		return new DeactivateLicensesUseCase(licenseEventPublisher, deleteLicensesByIdRepository);
	}

	/**
	 * Reads a stored license by id and encodes it; it publishes no events.
	 */
	@Bean
	EncodeLicenseUseCase encodeLicenseUseCase(LicenseEncoder licenseEncoder, FindLicenseByIdRepository findLicenseByIdRepository) {
		return new EncodeLicenseUseCase(licenseEncoder, findLicenseByIdRepository);
	}

	/**
	 * Builds on the shared verification bean and looks up the active license through its own
	 * repository port.
	 */
	@Bean
	VerifyActiveLicenseUseCase verifyActiveLicenseUseCase(VerifyLicenseUseCase verifyLicenseUseCase,
			LicenseEventPublisher licenseEventPublisher, FindActiveLicenseRepository findActiveLicenseRepository) {
		return new VerifyActiveLicenseUseCase(verifyLicenseUseCase, licenseEventPublisher, findActiveLicenseRepository);
	}

	/**
	 * Takes every use case as a parameter, so the facade uses the same instances that are
	 * registered as beans.
	 */
	@Bean
	LicenseService licenseService(ActivateLicenseUseCase activateLicenseUseCase, DeactivateLicensesUseCase deactivateLicensesUseCase,
			EncodeLicenseUseCase encodeLicenseUseCase, VerifyLicenseUseCase verifyLicenseUseCase,
			VerifyActiveLicenseUseCase verifyActiveLicenseUseCase) {
		// Each Default service wraps one use case; the activate, verify and verify-active services
		// also get a mapper of their own, created here.
		return new LicenseService(
				new ActivateService.Default(new ActivateMapper(), activateLicenseUseCase),
				new DeactivateService.Default(deactivateLicensesUseCase),
				new EncodeService.Default(encodeLicenseUseCase),
				new VerifyService.Default(new VerifyMapper(), verifyLicenseUseCase),
				new VerifyActiveService.Default(new VerifyActiveMapper(), verifyActiveLicenseUseCase));
	}
}
