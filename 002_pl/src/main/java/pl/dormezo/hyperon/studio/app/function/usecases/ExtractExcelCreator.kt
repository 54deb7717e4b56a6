/*
 * Builds an xlsx workbook that lists studio functions on one sheet. create sizes three columns and
 * writes a styled header in row 0. It then writes one row per function from row 1, holding code,
 * digest and region code. Header cells share one style and data cells share another; both come
 * from initStyle and differ only in fill color. The caller must write and close the returned
 * workbook.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import org.apache.poi.ss.usermodel.BorderStyle
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.CellStyle
import org.apache.poi.ss.usermodel.Color
import org.apache.poi.ss.usermodel.FillPatternType
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Sheet
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.xssf.usermodel.XSSFColor
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import pl.dormezo.hyperon.studio.domain.function.StudioFunction

object ExtractExcelCreator {

    private val headerColor = XSSFColor(byteArrayOf(22, 13, -103))

    private val dataColor = XSSFColor(byteArrayOf(-76, -56, -26))

    /**
     * Width passed to setColumnWidth, which POI measures in 1/256 of a character, so 12000 gives
     * about 46 characters per column.
     */
    private const val COLUMN_WIDTH = 12000

    private const val CODE_HEADER = "Code"

    private const val SHA_HEADER = "SHA"

    private const val REGION_HEADER = "Region"

    private const val SHEET_NAME = "Extract"

    private const val FIRST_COLUMN_INDEX = 0

    private const val SECOND_COLUMN_INDEX = 1

    private const val THIRD_COLUMN_INDEX = 2

    fun create(functions: List<StudioFunction>): Workbook {
        val workbook = XSSFWorkbook()
        val sheet: Sheet = createSheet(workbook)
        createHeader(sheet, workbook)
        createContentRows(functions, workbook, sheet)
        return workbook
    }

    private fun createContentRows(
        functions: List<StudioFunction>,
        workbook: Workbook,
        sheet: Sheet
    ) {
        // Every data cell uses this one style, so the workbook holds a single data style whatever
        // the row count.
        val contentCellStyle = workbook.createCellStyle().apply { initStyle(this, dataColor) }
        functions.forEachIndexed { index, function ->
            val row = sheet.createRow(index + 1)
            row.createCell(FIRST_COLUMN_INDEX, contentCellStyle, function.code.code)
            row.createCell(SECOND_COLUMN_INDEX, contentCellStyle, function.digest)
            row.createCell(THIRD_COLUMN_INDEX, contentCellStyle, function.region?.code)

        }
    }

    private fun createHeader(sheet: Sheet, workbook: Workbook): CellStyle {
        val header: Row = sheet.createRow(0)
        val headerStyle = workbook.createCellStyle()
        initStyle(headerStyle, headerColor)
        header.createCell(FIRST_COLUMN_INDEX, headerStyle, CODE_HEADER)
        header.createCell(SECOND_COLUMN_INDEX, headerStyle, SHA_HEADER)
        header.createCell(THIRD_COLUMN_INDEX, headerStyle, REGION_HEADER)
        return headerStyle
    }

    private fun Row.createCell(index: Int, cellStyle: CellStyle, content: String?): Cell {
        // This call resolves to Row's own one-argument member, not to this extension, so there is
        // no recursion.
        val cell = createCell(index)
        cell.setCellValue(content)
        cell.cellStyle = cellStyle
        return cell
    }

    private fun createSheet(workbook: Workbook): Sheet {
        val sheet = workbook.createSheet(SHEET_NAME)
        sheet.setColumnWidth(FIRST_COLUMN_INDEX, COLUMN_WIDTH)
        sheet.setColumnWidth(SECOND_COLUMN_INDEX, COLUMN_WIDTH)
        sheet.setColumnWidth(THIRD_COLUMN_INDEX, COLUMN_WIDTH)
        return sheet
    }

    private fun initStyle(contentCellStyle: CellStyle, color: Color) {
        contentCellStyle.setFillForegroundColor(color)
        // Without a fill pattern the foreground color is not shown, so SOLID_FOREGROUND is needed.
        contentCellStyle.fillPattern = FillPatternType.SOLID_FOREGROUND
        contentCellStyle.borderBottom = BorderStyle.THIN
        contentCellStyle.borderLeft = BorderStyle.THIN
        contentCellStyle.borderRight = BorderStyle.THIN
        contentCellStyle.borderTop = BorderStyle.THIN
        // Long values wrap onto more lines instead of spilling past the fixed column width.
        contentCellStyle.wrapText = true
    }

}
