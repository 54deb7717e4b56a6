/*
 * Holds the outcome of importing a profile's context: the status and message go to the
 * ImportResult superclass, and the code of the profile is kept here for reporting.
 */
package pl.dormezo.mpp.imports.profile;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;

/**
 * Outcome of importing a profile's context (sandbox) definition.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class ContextImportResult extends ImportResult {

    private String profileCode;

    public ContextImportResult(GeneralImportStatus importStatus, String profileCode, String message) {
        super(importStatus, message);
        this.profileCode = profileCode;
    }
}
