package pl.dormezo.mpp.superpack.imports.function;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import pl.dormezo.mpp.exports.ExcelFunctionExporter;
import pl.dormezo.mpp.imports.ImportStatus;

/**
 * Checks that a functions workbook has the layout the functions export writes: a first sheet
 * whose header row names the columns in order. A workbook that does not is reported in the
 * import status as a failed validation, and the check answers true for it: its callers ask whether
 * the format is incorrect.
 */
public class FunctionFileFormatValidator {

    public boolean isValidFormat(InputStream stream, String filename, ImportStatus importStatus) {
        String name = FilenameUtils.getName(filename);
        try (XSSFWorkbook workbook = new XSSFWorkbook(stream)) {
            if (workbook.getNumberOfSheets() == 0 || !hasHeader(workbook.getSheetAt(0))) {
                importStatus.addFileStatus(ImportStatus.FileImportStatus.createFailedValidation(name, null,
                        "incorrect functions workbook, expected columns " + ExcelFunctionExporter.COLUMNS));
                return true;
            }
            return false;
        } catch (IOException | RuntimeException e) {
            importStatus.addFileStatus(ImportStatus.FileImportStatus.createFailedValidation(name, null,
                    "cannot read functions workbook: " + e.getMessage()));
            return true;
        }
    }

    private boolean hasHeader(Sheet sheet) {
        Row header = sheet.getRow(sheet.getFirstRowNum());
        if (header == null) {
            return false;
        }
        DataFormatter formatter = new DataFormatter();
        for (int i = 0; i < ExcelFunctionExporter.COLUMNS.size(); i++) {
            if (header.getCell(i) == null
                    || !ExcelFunctionExporter.COLUMNS.get(i).equalsIgnoreCase(formatter.formatCellValue(header.getCell(i)).trim())) {
                return false;
            }
        }
        return true;
    }
}
