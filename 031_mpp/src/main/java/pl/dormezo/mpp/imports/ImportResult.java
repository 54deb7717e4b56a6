package pl.dormezo.mpp.imports;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * Outcome of importing one element, with a message that explains a skip, warning or error.
 */
@Getter
@Setter
@ToString
public class ImportResult {

    private GeneralImportStatus importStatus;

    private String message;

    public ImportResult(GeneralImportStatus importStatus) {
        this.importStatus = importStatus;
    }

    public ImportResult(GeneralImportStatus importStatus, String message) {
        this.importStatus = importStatus;
        this.message = message;
    }

    public boolean isError() {
        return importStatus == GeneralImportStatus.ERROR;
    }
}
