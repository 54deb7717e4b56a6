/*
 * Activates a license from its encoded text. The decoder turns the text into a signed license, and
 * a lookup by license number rejects one already stored. The shared verify use case then checks
 * signature and expiry, after which the license is saved and an activation event is published.
 * Both the duplicate check and verification run before anything is written, so a rejected license
 * leaves no stored record and no event.
 */
package pl.dormezo.hyperon.license.domain.ports.inbound;

import java.util.Optional;

import javax.validation.constraints.NotNull;

import lombok.RequiredArgsConstructor;
import lombok.Value;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.common.domain.SelfValidating;
import pl.dormezo.hyperon.license.domain.events.LicenseActivatedEvent;
import pl.dormezo.hyperon.license.domain.model.License;
import pl.dormezo.hyperon.license.domain.model.LicenseAlreadyActivatedException;
import pl.dormezo.hyperon.license.domain.model.LicenseNotValidException;
import pl.dormezo.hyperon.license.domain.model.SignedLicense;
import pl.dormezo.hyperon.license.domain.ports.outbound.FindLicenseByNumberRepository;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseDecoder;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseEventPublisher;
import pl.dormezo.hyperon.license.domain.ports.outbound.SaveLicenseRepository;

@RequiredArgsConstructor
public class ActivateLicenseUseCase {
    private static final Logger log = LoggerFactory.getLogger(ActivateLicenseUseCase.class);

    private final LicenseDecoder licenseDecoder;
    private final LicenseEventPublisher licenseEventPublisher;
    private final VerifyLicenseUseCase verifyLicenseUseCase;
    private final SaveLicenseRepository saveLicenseRepository;
    private final FindLicenseByNumberRepository findLicenseByNumberRepository;

    /**
     *
     * 1. Decode
     * 2. Check if already activated by licenseNumber
     * 3. Verify
     * 4. Save
     * 5. Notify
     */
    @NotNull
    public SignedLicense activate(@NotNull Command command) throws LicenseNotValidException {
        final String encodedLicense = command.encodedLicense;

        SignedLicense license = licenseDecoder.decode(encodedLicense);

        // Duplicates are detected by license number alone; any stored license with that number
        // blocks activation, whatever its signature.
        Optional<License> licenseByNumber = findLicenseByNumberRepository.findByLicenseNumber(license.getDetails().getLicenseNumber());
        if (licenseByNumber.isPresent()) {
            throw new LicenseAlreadyActivatedException("License activated before");
        }

        // Throws LicenseNotValidException on a bad signature or an expired license, stopping
        // before the save.
        verifyLicenseUseCase.verify(license);

        // The saved instance replaces the decoded one, so the returned license and the event carry
        // whatever the repository returned, such as an assigned id.
        license = saveLicenseRepository.save(license);

        log.info("License imported successfully");

        // Published only after the save has succeeded.
        licenseEventPublisher.publish(new LicenseActivatedEvent(license));

        return license;
    }

    @Value
    public static class Command extends SelfValidating<Command> {
        @NotNull
        String encodedLicense;

        /**
         * Validation runs in the constructor, so a Command with a null encodedLicense cannot be
         * built, and that failure surfaces at construction rather than inside activate.
         */
        public Command(String encodedLicense) {
            this.encodedLicense = encodedLicense;
            this.validate();
        }
    }

}
