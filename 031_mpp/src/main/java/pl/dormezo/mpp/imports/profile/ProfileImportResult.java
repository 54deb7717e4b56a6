/*
 * Records the outcome of importing one profile: its status, message, code and the action taken,
 * plus the results beneath it. Region results are appended one at a time through
 * addRegionImportResult. The context and configuration results are set directly and stay null
 * until a setter is called.
 */
package pl.dormezo.mpp.imports.profile;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.imports.profile.region.RegionImportResult;

/**
 * Outcome of importing one profile: the profile itself, its regions and, when they were in the
 * snapshot, its context and configuration.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class ProfileImportResult extends ImportResult {

    /**
     * Whether the import created the profile, updated an existing one or found it already
     * matching.
     */
    public enum Action {
        CREATE,
        UPDATE,
        NO_CHANGES
    }

    private String profileCode;

    private Action action;

    /**
     * Starts empty rather than null, so addRegionImportResult can append without a check and a
     * profile with no regions reports an empty list.
     */
    private List<RegionImportResult> regionImportResults = new ArrayList<>();

    private ContextImportResult contextImportResult;

    private ProfileConfigurationImportResult configurationImportResult;

    public ProfileImportResult(GeneralImportStatus importStatus, String profileCode, Action action, String message) {
        super(importStatus, message);
        this.profileCode = profileCode;
        this.action = action;
    }

    public void addRegionImportResult(RegionImportResult result) {
        regionImportResults.add(result);
    }
}
