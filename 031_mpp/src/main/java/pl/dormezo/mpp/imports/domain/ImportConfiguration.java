package pl.dormezo.mpp.imports.domain;

import lombok.Getter;
import lombok.ToString;

/**
 * How a domain definition is imported into a profile: whether types the file does not hold are
 * deleted (deleteUnused; the root type only with deleteRoot), whether only the definition is
 * imported, and whether the file is the plain definition XML (simpleXml).
 */
@Getter
@ToString
public class ImportConfiguration {

    private final boolean deleteUnused;
    private final boolean onlyDefinition;
    private final boolean deleteRoot;
    private final String profileCode;
    private boolean simpleXml;

    public ImportConfiguration(boolean deleteUnused, boolean onlyDefinition, boolean deleteRoot, String profileCode) {
        this.deleteUnused = deleteUnused;
        this.onlyDefinition = onlyDefinition;
        this.deleteRoot = deleteRoot;
        this.profileCode = profileCode;
    }

    public ImportConfiguration(boolean deleteUnused, boolean onlyDefinition, String profileCode) {
        this(deleteUnused, onlyDefinition, false, profileCode);
    }

    public ImportConfiguration setSimpleXml(boolean simpleXml) {
        this.simpleXml = simpleXml;
        return this;
    }
}
