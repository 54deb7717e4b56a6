/*
 * Handles one zip entry per call. Directories and entries whose name does not end in .xlsx (in any
 * letter case) are skipped without counting. Every workbook is first counted as one more to
 * execute, then read by the extractor and passed to the service. A read or import failure is
 * logged and recorded as a failed file with no parameter code, and it is counted as executed. The
 * caller owns the ZipFile; only the entry's stream is closed here.
 */
package pl.dormezo.mpp.imports.parameter.excel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.imports.ImportStatus;

/**
 * Imports the parameter workbooks (.xlsx entries) of a zip, entry by entry; other entries are
 * left out and a workbook that cannot be read is reported in the import status.
 */
public class ExcelZipFileParameterImporter {

    private static final Logger log = LoggerFactory.getLogger(ExcelZipFileParameterImporter.class);
    private static final String WORKBOOK_SUFFIX = ".xlsx";

    private final ExcelZipFileParameterService service;
    private final ParameterExcelDataExtractor dataExtractor;
    private final ExcelImportProperties properties;

    public ExcelZipFileParameterImporter(ExcelZipFileParameterService service, ParameterExcelDataExtractor dataExtractor,
                                         ExcelImportProperties properties) {
        this.service = service;
        this.dataExtractor = dataExtractor;
        this.properties = properties;
    }

    public void importZipEntry(ZipFile zipFile, ZipEntry zipEntry, String name, String profileCode) {
        // Locale.ROOT keeps the case folding independent of the default locale: "Rates.XLSX" is
        // imported, while "notes.txt" is skipped.
        if (zipEntry.isDirectory() || !zipEntry.getName().toLowerCase(Locale.ROOT).endsWith(WORKBOOK_SUFFIX)) {
            return;
        }
        // Counted before reading, so a workbook that then fails to open still appears in the
        // total.
        properties.getImportStatus().setHowManyToExecute(properties.getImportStatus().getHowManyToExecute() + 1);
        // The entry stream is closed on every exit, including failures.
        try (InputStream stream = zipFile.getInputStream(zipEntry)) {
            service.importParameter(dataExtractor.extract(stream), properties, name, profileCode);
        } catch (IOException | RuntimeException e) {
            log.error("import of {} failed", name, e);
            properties.getImportStatus().addFileStatus(ImportStatus.FileImportStatus.createFailedImport(
                    FilenameUtils.getName(name), null, e.getMessage()));
            properties.getImportStatus().incrementHowManyExecuted();
        }
    }
}
