package pl.dormezo.mpp.imports.region;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Checks that a workbook has the layout RegionExcelReader reads: a regions sheet, a versions
 * sheet and a schedule sheet, in that order, each starting with a header row that names at least
 * the columns the reader takes from it.
 */
class RegionExcelValidator {

    private static final int[] REQUIRED_COLUMNS = {3, 5, 4};

    boolean isFileCorrect(InputStream xlsInputStream) throws IOException {
        try (XSSFWorkbook workbook = new XSSFWorkbook(xlsInputStream)) {
            if (workbook.getNumberOfSheets() < REQUIRED_COLUMNS.length) {
                return false;
            }
            DataFormatter formatter = new DataFormatter();
            for (int i = 0; i < REQUIRED_COLUMNS.length; i++) {
                if (!hasHeader(workbook.getSheetAt(i), REQUIRED_COLUMNS[i], formatter)) {
                    return false;
                }
            }
            return true;
        }
    }

    private boolean hasHeader(XSSFSheet sheet, int columns, DataFormatter formatter) {
        Row header = sheet.getRow(sheet.getFirstRowNum());
        if (header == null) {
            return false;
        }
        for (int column = 0; column < columns; column++) {
            if (header.getCell(column) == null || StringUtils.isBlank(formatter.formatCellValue(header.getCell(column)))) {
                return false;
            }
        }
        return true;
    }
}
