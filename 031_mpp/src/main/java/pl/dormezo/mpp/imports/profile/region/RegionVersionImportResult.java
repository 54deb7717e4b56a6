/*
 * Records the outcome of importing one region version, keyed by profile, region code and version.
 * The schedule results of that version are appended through addScheduleImportResult.
 */
package pl.dormezo.mpp.imports.profile.region;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;

/**
 * Outcome of importing one region version, with the results of its schedule entries.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class RegionVersionImportResult extends ImportResult {

    private String profileCode;

    private String regionCode;

    private String version;

    /**
     * Starts as an empty list, so addScheduleImportResult works without a null check and a version
     * with no schedule reports none.
     */
    private List<VersionScheduleImportResult> scheduleImportResults = new ArrayList<>();

    public RegionVersionImportResult(GeneralImportStatus importStatus, String profileCode, String regionCode, String version, String message) {
        super(importStatus, message);
        this.profileCode = profileCode;
        this.regionCode = regionCode;
        this.version = version;
    }

    public void addScheduleImportResult(VersionScheduleImportResult result) {
        scheduleImportResults.add(result);
    }
}
