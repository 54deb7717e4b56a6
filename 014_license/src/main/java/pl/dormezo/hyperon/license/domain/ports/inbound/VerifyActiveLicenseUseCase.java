/*
 * Checks the license currently marked active. The repository supplies it and the shared verify use
 * case checks signature and expiry. A failure is both published as an event carrying the license
 * id and rethrown as a use-case exception holding the license. Having no active license is not an
 * error; verify then returns null.
 */
package pl.dormezo.hyperon.license.domain.ports.inbound;

import javax.annotation.Nullable;

import lombok.RequiredArgsConstructor;

import pl.dormezo.hyperon.common.domain.HyperonUseCaseException;
import pl.dormezo.hyperon.license.domain.events.ActiveLicenseVerificationFailedEvent;
import pl.dormezo.hyperon.license.domain.model.License;
import pl.dormezo.hyperon.license.domain.model.LicenseNotValidException;
import pl.dormezo.hyperon.license.domain.model.SignedLicense;
import pl.dormezo.hyperon.license.domain.ports.outbound.FindActiveLicenseRepository;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseEventPublisher;

@RequiredArgsConstructor
public class VerifyActiveLicenseUseCase {
    private final VerifyLicenseUseCase verifyLicenseUseCase;
    private final LicenseEventPublisher licenseEventPublisher;
    private final FindActiveLicenseRepository findActiveLicenseRepository;

    /**
     * @throws LicenseNotValidException for each invalid case
     * @return null if license not exists. License if it is verified.
     */
    @Nullable
    public SignedLicense verify() throws LicenseNotValidException {
        // orElse(null) turns an empty lookup into the documented null result.
        SignedLicense license = findActiveLicenseRepository.findActive().orElse(null);
        if (license == null) {
            return null;
        }

        try {
            verifyLicenseUseCase.verify(license);
        } catch (LicenseNotValidException e) {
            // Published before throwing so listeners learn of the failure even though the caller
            // only receives an exception.
            licenseEventPublisher.publish(new ActiveLicenseVerificationFailedEvent(license.getId()));

            // Keeps the original LicenseNotValidException as the cause and attaches the failing
            // license, so callers can report which license failed.
            throw new ActiveLicenseVerificationFailedException(license, e);
        }
        return license;
    }

    public static class ActiveLicenseVerificationFailedException extends HyperonUseCaseException {
        private final License license;

        public ActiveLicenseVerificationFailedException(License license, LicenseNotValidException exception) {
            super("Active license verification failed", exception);
            this.license = license;
        }

        public License getLicense() {
            return license;
        }
    }
}
