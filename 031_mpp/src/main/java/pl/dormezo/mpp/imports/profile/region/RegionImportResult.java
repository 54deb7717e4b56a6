/*
 * Records the outcome of importing one region of a profile, keyed by profile and region code. The
 * results of the region's versions are appended one by one through addVersionImportResult.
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
 * Outcome of importing one region of a profile, with the results of its versions.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class RegionImportResult extends ImportResult {

    private String profileCode;

    private String regionCode;

    /**
     * Starts empty, so versions can be added with no null check and a region with no versions
     * gives an empty list.
     */
    private List<RegionVersionImportResult> versionImportResults = new ArrayList<>();

    public RegionImportResult(GeneralImportStatus importStatus, String profileCode, String regionCode, String message) {
        super(importStatus, message);
        this.profileCode = profileCode;
        this.regionCode = regionCode;
    }

    public void addVersionImportResult(RegionVersionImportResult result) {
        versionImportResults.add(result);
    }
}
