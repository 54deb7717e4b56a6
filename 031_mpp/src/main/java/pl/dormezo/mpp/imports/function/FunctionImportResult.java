/*
 * Carries one function's import or delete outcome. It copies the identifier's code, profile,
 * region and version into its own fields, from which getPath builds a slash-joined location.
 */
package pl.dormezo.mpp.imports.function;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.mp.api.dto.function.FunctionIdentifier;

/**
 * Outcome of importing or deleting one function. The path places a region function under its
 * profile, region and version ("P/regions/R/versions/1/code"); a global function's path is its
 * code.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class FunctionImportResult extends ImportResult {

    private static final String SEPARATOR = "/";

    /**
     * Tells whether the result comes from importing the function or from deleting it.
     */
    public enum ImportAction {
        IMPORT,
        DELETE
    }

    private ImportAction action;

    private String functionCode;

    private String profileCode;

    private String regionCode;

    private String version;

    public FunctionImportResult(GeneralImportStatus importStatus, ImportAction action, FunctionIdentifier identifier, String message) {
        super(importStatus, message);
        this.action = action;
        // A null identifier leaves all four fields null, so getPath then returns null.
        if (identifier != null) {
            this.functionCode = identifier.getCode();
            this.profileCode = identifier.getProfileCode();
            this.regionCode = identifier.getRegionCode();
            this.version = identifier.getVersionNumber();
        }
    }

    public FunctionImportResult(GeneralImportStatus importStatus, ImportAction action, FunctionIdentifier identifier) {
        // The three-argument form leaves the message null.
        this(importStatus, action, identifier, null);
    }

    public String getPath() {
        if (regionCode == null) {
            return functionCode;
        }
        List<String> parts = new ArrayList<>();
        // Missing parts are dropped rather than left empty, e.g. no profile and no version give
        // "regions/R/versions/f" for region R and function f.
        if (profileCode != null) {
            parts.add(profileCode);
        }
        parts.add("regions");
        parts.add(regionCode);
        parts.add("versions");
        if (version != null) {
            parts.add(version);
        }
        parts.add(functionCode);
        return String.join(SEPARATOR, parts);
    }
}
