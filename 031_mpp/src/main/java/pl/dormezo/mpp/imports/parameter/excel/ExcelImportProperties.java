package pl.dormezo.mpp.imports.parameter.excel;

import lombok.Getter;

import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.service.IntegerProgressListener;

/**
 * How parameters are imported from workbooks: where progress goes, the status each imported file
 * is reported in, and whether the workbooks are only checked (validateOnly) and nothing is saved.
 */
@Getter
public class ExcelImportProperties {

    private final IntegerProgressListener progressListener;
    private final ImportStatus importStatus;
    private final boolean validateOnly;

    public ExcelImportProperties(IntegerProgressListener progressListener, ImportStatus importStatus, boolean validateOnly) {
        this.progressListener = progressListener;
        this.importStatus = importStatus;
        this.validateOnly = validateOnly;
    }
}
