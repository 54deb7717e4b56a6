package pl.dormezo.mpp.imports;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;

/**
 * Reading rows of imported Excel sheets.
 */
public final class ExcelUtils {

    private ExcelUtils() {
    }

    /**
     * The first n cells of the row as the sheet shows them; a missing cell gives "".
     */
    public static String[] extractAndFormatCellValues(int n, Row row, DataFormatter formatter) {
        String[] values = new String[n];
        for (int i = 0; i < n; i++) {
            Cell cell = row.getCell(i);
            values[i] = cell == null ? "" : formatter.formatCellValue(cell);
        }
        return values;
    }
}
