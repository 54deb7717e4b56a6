package pl.dormezo.mpp.exports;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * Base of the Excel exports: the workbook being written, a bold filled style for header cells and
 * a plain one for data, and a cancel flag the export checks between rows. The workbook streams its
 * rows out, so a written row is not read back.
 */
public abstract class AbstractExcelExporter {

    protected static final int COLUMN_WIDTH = 256 * 25;

    protected SXSSFWorkbook workBook = new SXSSFWorkbook();
    private CellStyle headerStyle;
    private CellStyle dataStyle;
    private volatile boolean cancelled;

    /**
     * Starts a new, empty workbook.
     */
    protected void initWorkBook() {
        workBook = new SXSSFWorkbook();
        headerStyle = null;
        dataStyle = null;
    }

    protected void initColumnsWidth(int columns, Sheet sheet) {
        for (int i = 0; i < columns; i++) {
            sheet.setColumnWidth(i, COLUMN_WIDTH);
        }
    }

    protected Cell createHeaderCell(int columnIndex, String value, Row row) {
        Cell cell = row.createCell(columnIndex);
        cell.setCellValue(value);
        cell.setCellStyle(getHeaderStyle());
        return cell;
    }

    protected Cell createDataCell(int columnIndex, String value, Row row) {
        Cell cell = row.createCell(columnIndex);
        if (value != null) {
            cell.setCellValue(value);
        }
        cell.setCellStyle(getDataStyle());
        return cell;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    private CellStyle getHeaderStyle() {
        if (headerStyle == null) {
            Font font = workBook.createFont();
            font.setBold(true);
            headerStyle = workBook.createCellStyle();
            headerStyle.setFont(font);
            headerStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
            headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }
        return headerStyle;
    }

    private CellStyle getDataStyle() {
        if (dataStyle == null) {
            dataStyle = workBook.createCellStyle();
            dataStyle.setWrapText(false);
        }
        return dataStyle;
    }
}
