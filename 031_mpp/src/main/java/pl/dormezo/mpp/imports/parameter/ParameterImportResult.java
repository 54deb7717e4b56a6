/*
 * Holds the per-parameter outcome of an import or deletion. Status and message go to ImportResult,
 * the parameter's identity is copied from a ParameterIdentifier, and individual error messages are
 * added one at a time and joined on request. getPath turns the identity fields into a
 * slash-separated location.
 */
package pl.dormezo.mpp.imports.parameter;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.mp.api.dto.parameter.ParameterIdentifier;

/**
 * Outcome of importing or deleting one parameter. The path places a region parameter under its
 * profile, region and version ("P/regions/R/versions/1/code"); a global parameter's path is its
 * code.
 */
@Getter
@Setter
@ToString(callSuper = true)
public class ParameterImportResult extends ImportResult {

    /**
     * Used only by getPath.
     */
    private static final String SEPARATOR = "/";

    public enum ImportAction {
        IMPORT,
        DELETE
    }

    /**
     * Stays IMPORT unless the four-argument constructor sets another action.
     */
    private ImportAction action = ImportAction.IMPORT;

    private String parameterCode;

    private String profileCode;

    private String regionCode;

    private String version;

    /**
     * Final, so Lombok generates no setter for it; it starts empty and only grows through
     * addErrorMessage.
     */
    private final List<String> errorMessages = new ArrayList<>();

    public ParameterImportResult(GeneralImportStatus importStatus, ParameterIdentifier identifier, String message) {
        super(importStatus, message);
        // A null identifier leaves code, profile, region and version null, and getPath then
        // returns null.
        if (identifier != null) {
            this.parameterCode = identifier.getCode();
            this.profileCode = identifier.getProfileCode();
            this.regionCode = identifier.getRegionCode();
            this.version = identifier.getVersionNumber();
        }
    }

    public ParameterImportResult(GeneralImportStatus importStatus, ImportAction action, ParameterIdentifier identifier, String message) {
        // Delegates first so the identity fields are copied, then replaces the default action.
        this(importStatus, identifier, message);
        this.action = action;
    }

    public void addErrorMessage(String errorMessage) {
        errorMessages.add(errorMessage);
    }

    /**
     * The errors that stopped the import, joined by the separator; null when there were none.
     */
    public String getErrorMessages(String separator) {
        // Returns null rather than an empty string when nothing was added, so callers can tell "no
        // errors" apart from blank errors.
        return errorMessages.isEmpty() ? null : String.join(separator, errorMessages);
    }

    public String getPath() {
        // A global parameter's path is its bare code; profile and version are ignored even when
        // set.
        if (regionCode == null) {
            return parameterCode;
        }
        List<String> parts = new ArrayList<>();
        // Missing segments are dropped, not left empty: region R with no profile and no version
        // gives "regions/R/versions/code".
        if (profileCode != null) {
            parts.add(profileCode);
        }
        parts.add("regions");
        parts.add(regionCode);
        parts.add("versions");
        if (version != null) {
            parts.add(version);
        }
        parts.add(parameterCode);
        return String.join(SEPARATOR, parts);
    }
}
