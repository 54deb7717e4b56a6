/*
 * Handles one standalone workbook stream. The workbook is counted as one more to execute and read
 * by the extractor, then passed straight to ParameterExcelImportFacade with no master check,
 * unlike the zip path. A read or import failure is logged and recorded as a failed file with no
 * parameter code, and counted as executed. The stream is not closed here; the caller owns it.
 */
package pl.dormezo.mpp.imports.parameter.excel;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.imports.ImportStatus;

/**
 * Imports one parameter workbook; a workbook that cannot be read is reported in the import status.
 */
public class SingleExcelFileParameterImporter {

    private static final Logger log = LoggerFactory.getLogger(SingleExcelFileParameterImporter.class);

    private final ParameterExcelImportFacade importFacade;
    private final ParameterExcelDataExtractor dataExtractor;
    private final ExcelImportProperties properties;

    public SingleExcelFileParameterImporter(ParameterExcelImportFacade importFacade, ParameterExcelDataExtractor dataExtractor,
                                            ExcelImportProperties properties) {
        this.importFacade = importFacade;
        this.dataExtractor = dataExtractor;
        this.properties = properties;
    }

    public void importFile(InputStream stream, String filename, String profileCode) {
        // Counted before reading, so a workbook that fails to open still appears in the total.
        properties.getImportStatus().setHowManyToExecute(properties.getImportStatus().getHowManyToExecute() + 1);
        try {
            importFacade.importParameter(dataExtractor.extract(stream), properties, filename, profileCode);
        } catch (IOException | RuntimeException e) {
            log.error("import of {} failed", filename, e);
            properties.getImportStatus().addFileStatus(ImportStatus.FileImportStatus.createFailedImport(
                    FilenameUtils.getName(filename), null, e.getMessage()));
            properties.getImportStatus().incrementHowManyExecuted();
        }
    }
}
