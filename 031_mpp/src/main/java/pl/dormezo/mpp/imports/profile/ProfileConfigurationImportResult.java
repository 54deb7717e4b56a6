/*
 * Holds the outcome of importing a profile's configuration: the status and message go to the
 * ImportResult superclass, and the profile's code is kept here alongside them.
 */
package pl.dormezo.mpp.imports.profile;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;

/**
 * Outcome of importing a profile's configuration.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class ProfileConfigurationImportResult extends ImportResult {

    private String profileCode;

    public ProfileConfigurationImportResult(GeneralImportStatus importStatus, String profileCode, String message) {
        super(importStatus, message);
        this.profileCode = profileCode;
    }
}
