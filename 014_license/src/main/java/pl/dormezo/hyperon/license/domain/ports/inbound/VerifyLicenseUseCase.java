/*
 * Verifies licenses by two routes that share one check. The public entry decodes encoded text
 * first. The package-private overload takes an already decoded license and serves the other use
 * cases in this package. The check tests the signature through the verifier port and then whether
 * the license is active, throwing with the license text in the message at the first failing test.
 */
package pl.dormezo.hyperon.license.domain.ports.inbound;

import javax.validation.constraints.NotNull;

import lombok.RequiredArgsConstructor;
import lombok.Value;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.common.domain.SelfValidating;
import pl.dormezo.hyperon.license.domain.model.LicenseNotActiveException;
import pl.dormezo.hyperon.license.domain.model.LicenseNotValidException;
import pl.dormezo.hyperon.license.domain.model.SignedLicense;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseDecoder;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseVerifier;

@RequiredArgsConstructor
public class VerifyLicenseUseCase {
    private static final Logger log = LoggerFactory.getLogger(VerifyLicenseUseCase.class);

    private final LicenseDecoder licenseDecoder;
    private final LicenseVerifier licenseVerifier;

    /**
     *
     * @throws LicenseNotValidException when verification fails
     */
    public SignedLicense verify(@NotNull Command command) throws LicenseNotValidException {
        String encodedLicense = command.encodedLicense;

        SignedLicense license = licenseDecoder.decode(encodedLicense);

        doVerify(license);

        return license;
    }

    /**
     * Package-private so activation and the active-license check can reuse the check without
     * decoding again.
     */
    void verify(SignedLicense license) throws LicenseNotValidException {
        doVerify(license);
    }

    private void doVerify(SignedLicense license) throws LicenseNotValidException {

        // The signature is tested first, so a tampered license is reported as not valid even when
        // it has also expired.
        boolean isCorrect = licenseVerifier.verify(license);
        if (!isCorrect) {
            throw new LicenseNotValidException("License is not valid " + license.getString());
        }

        // Reached only when the signature passed; an inactive license is reported as expired.
        if (!license.isActive()) {
            throw new LicenseNotActiveException("License has expired " + license.getString());
        }
    }

    @Value
    public static class Command extends SelfValidating<VerifyLicenseUseCase.Command> {
        @NotNull
        String encodedLicense;

        /**
         * Validation here rejects a null encodedLicense before verify can be called.
         */
        public Command(String encodedLicense) {
            this.encodedLicense = encodedLicense;
            this.validate();
        }
    }

}
