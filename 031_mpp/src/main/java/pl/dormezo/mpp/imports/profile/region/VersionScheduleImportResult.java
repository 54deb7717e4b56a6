/*
 * Records the outcome of importing the schedule of one region version, keyed by profile, region
 * code and version, with the status and message held by ImportResult.
 */
package pl.dormezo.mpp.imports.profile.region;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;

/**
 * Outcome of importing the schedule of one region version.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class VersionScheduleImportResult extends ImportResult {

    private String profileCode;

    private String regionCode;

    private String version;

    public VersionScheduleImportResult(GeneralImportStatus importStatus, String profileCode, String regionCode, String version, String message) {
        super(importStatus, message);
        this.profileCode = profileCode;
        this.regionCode = regionCode;
        this.version = version;
    }
}
