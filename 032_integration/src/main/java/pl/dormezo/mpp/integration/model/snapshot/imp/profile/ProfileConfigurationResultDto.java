/*
 * Holds only a status and message for the configuration step of a profile import, nested in
 * ProfileImportResultDto.
 */
package pl.dormezo.mpp.integration.model.snapshot.imp.profile;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import pl.dormezo.mpp.imports.GeneralImportStatus;

/**
 * Result of importing a profile's configuration.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProfileConfigurationResultDto {

    private GeneralImportStatus status;

    private String message;
}
