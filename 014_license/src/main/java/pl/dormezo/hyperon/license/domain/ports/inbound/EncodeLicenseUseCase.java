/*
 * Looks up a stored license by id and turns it into its encoded text through the encoder port; an
 * unknown id yields LicenseNotFoundException naming that id.
 */
package pl.dormezo.hyperon.license.domain.ports.inbound;

import javax.validation.constraints.NotNull;

import lombok.RequiredArgsConstructor;
import lombok.Value;

import pl.dormezo.hyperon.license.domain.model.LicenseNotFoundException;
import pl.dormezo.hyperon.license.domain.ports.outbound.FindLicenseByIdRepository;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseEncoder;

@RequiredArgsConstructor
public class EncodeLicenseUseCase {

    private final LicenseEncoder licenseEncoder;
    private final FindLicenseByIdRepository findLicenseByIdRepository;

    @NotNull
    public String encode(@NotNull Command command) throws LicenseNotFoundException {
        // The encoder runs only when the lookup finds a license; an empty result falls to
        // orElseThrow, so id 7 gives "License with id 7 not found".
        return findLicenseByIdRepository.findById(command.licenseId)
                .map(licenseEncoder::encode)
                .orElseThrow(() -> new LicenseNotFoundException(String.format("License with id %s not found", command.licenseId)));
    }

    @Value
    public static class Command {
        /**
         * A primitive int that cannot be null; this command has no constructor validation.
         */
        int licenseId;
    }
}
