/*
 * Imports parameter workbooks from a zip, one zip entry at a time, into the profile given at
 * construction. For each entry the inherited mass-import flow calls `importDataFromZipEntry`,
 * which builds a fresh `ExcelZipFileParameterImporter` that writes into the inherited
 * `importStatus` and reports row progress to the current detail listener. `updateImportStatus`
 * forwards file-level progress to the outer listener, but only once one has been set.
 */
package pl.dormezo.mpp.superpack.imports;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pl.dormezo.mpp.imports.AbstractImporter;
import pl.dormezo.mpp.imports.AbstractMassImporter;
import pl.dormezo.mpp.imports.ImportResultHandler;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.imports.parameter.excel.ExcelImportProperties;
import pl.dormezo.mpp.imports.parameter.excel.ExcelZipFileParameterImporter;
import pl.dormezo.mpp.imports.parameter.excel.ExcelZipFileParameterService;
import pl.dormezo.mpp.imports.parameter.excel.ParameterExcelDataExtractor;
import pl.dormezo.mpp.service.IntegerProgressListener;

/**
 * Imports the parameter workbooks of a zip into a profile, reporting one status per parameter;
 * progress within a workbook goes to the detail listener.
 */
public class ParametersZipImporter extends AbstractMassImporter implements MassImporter {

    private final String profileCode;
    private final ExcelZipFileParameterService parameterService;
    private final ParameterExcelDataExtractor dataExtractor;
    private ProgressListener progressListener;
    /**
     * A no-op default, so entries imported before `setDetailProgressListener` is called still get
     * a non-null listener.
     */
    private IntegerProgressListener detailProgressListener = (current, overall) -> {
        // no detail progress until a listener is set
    };

    public ParametersZipImporter(String uploadedFilename, String profileCode, ExcelZipFileParameterService parameterService,
                                 ParameterExcelDataExtractor dataExtractor, ImportResultHandler handler) {
        super(uploadedFilename, handler, AbstractImporter.ValidationLevel.FILE);
        this.profileCode = profileCode;
        this.parameterService = parameterService;
        this.dataExtractor = dataExtractor;
    }

    @Override
    protected void importDataFromZipEntry(ZipFile zipFile, ZipEntry entry, String fileNameWithPath) throws IOException {
        // A new importer is built for each entry with the detail listener current at that moment.
        // A listener set later affects only the entries imported after it.
        new ExcelZipFileParameterImporter(parameterService, dataExtractor,
                new ExcelImportProperties(detailProgressListener, importStatus, false))
                .importZipEntry(zipFile, entry, fileNameWithPath, profileCode);
    }

    @Override
    protected void updateImportStatus(String fileName, int totalCount) {
        // The outer progress listener is optional; without one, file progress is simply dropped.
        if (progressListener != null) {
            progressListener.nextFile(fileName, totalCount);
        }
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public boolean isDetailProgressActive() {
        // True tells the caller that this importer uses a detail listener, to be supplied through
        // `setDetailProgressListener`.
        return true;
    }

    @Override
    public void setDetailProgressListener(IntegerProgressListener progressListener) {
        this.detailProgressListener = progressListener;
    }

    @Override
    public boolean showFinishResults() {
        return true;
    }

    @Override
    public String getObjectHeader() {
        // A fixed key string, not display text, for the header of the results.
        return "parameter.import.result.position";
    }
}
