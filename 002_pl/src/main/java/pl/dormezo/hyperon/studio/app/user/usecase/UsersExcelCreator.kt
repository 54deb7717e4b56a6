/*
 * Builds an in-memory .xlsx workbook that lists users on one sheet, with a styled header row
 * followed by one data row per user. The create method drives the work: it names the sheet from a
 * translated label, writes the header from the COLUMNS map, then fills the rows below it. The
 * header and the data each get a single cell style that all of their cells reuse, and every label
 * key is passed through LabelMessageFactory.
 */
package pl.dormezo.hyperon.studio.app.user.usecase

import org.apache.poi.hssf.util.HSSFColor
import org.apache.poi.ss.usermodel.BorderStyle
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.CellStyle
import org.apache.poi.ss.usermodel.Color
import org.apache.poi.ss.usermodel.FillPatternType
import org.apache.poi.ss.usermodel.Font
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Sheet
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.xssf.usermodel.XSSFColor
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.domain.user.User

/**
 * Helper class used for creating users excel file
 *
 * @property labelMessageFactory used to translate labels
 */
class UsersExcelCreator(val labelMessageFactory: LabelMessageFactory) {

    /**
     * Pairs a translation key for the header text with a column width in POI's units.
     */
    data class ColumnSettings(val label: String, val columnWidth: Int)

    /**
     * The workbook is returned unwritten; writing and closing it is left to the caller. An empty
     * list yields a sheet that holds only the header row.
     */
    fun create(elements: List<User>): Workbook {
        return XSSFWorkbook().also { workbook ->
            val sheet = workbook.createSheet(this.getLabelTranslation(SHEET_TITLE))
            createHeader(sheet)
            createContent(sheet, elements)
        }
    }

    private fun createHeader(sheet: Sheet): Sheet {
        val wb = sheet.workbook
        val headerStyle = headerStyle(wb)
        val headerRow = sheet.createRow(0)
        // mapOf keeps insertion order, so the headers go from column 0 to column 6 in declaration
        // order, and each column receives its width here.
        COLUMNS.forEach { (columnIndex, columnSettings) ->
            sheet.setColumnWidth(columnIndex, columnSettings.columnWidth)
            createCell(headerRow, columnIndex, headerStyle, getLabelTranslation(columnSettings.label))
        }
        return sheet
    }

    private fun createContent(sheet: Sheet, elements: List<User>) {
        val wb = sheet.workbook
        val dataStyle = dataStyle(wb)
        // Starts at 1 because row 0 holds the header; each user moves it on by one, so the third
        // user lands in row 3.
        var rowNumber = 1
        elements.forEach { element ->
            val row = sheet.createRow(rowNumber)
            createCell(row, LOGIN_COLUMN_INDEX, dataStyle, element.userLogin)
            createCell(row, FIRST_NAME_COLUMN_INDEX, dataStyle, element.firstName)
            createCell(row, LAST_NAME_COLUMN_INDEX, dataStyle, element.lastName)
            createCell(row, EMAIL_COLUMN_INDEX, dataStyle, element.email)
            // The stored password value is wrapped in braces, so abc is written as {abc}.
            createCell(row, PASSWORD_COLUMN_INDEX, dataStyle, "{${element.password}}")
            createCell(row, STATUS_COLUMN_INDEX, dataStyle, element.status.name)
            // Roles are deduplicated and sorted before they are joined, so roles B, A, A become
            // the text A,B, and no roles give an empty string.
            createCell(row, ROLES_COLUMN_INDEX, dataStyle, element.roles
                .toSortedSet()
                .joinToString(",")
            )
            rowNumber++
        }
    }

    /**
     * Generic so that callers can pass any value; the type is checked at run time in setValue.
     */
    private fun <T> createCell(row: Row, columnNumber: Int, style: CellStyle, content: T): Cell {
        return row.createCell(columnNumber).also { cell ->
            cell.cellStyle = style
            setValue(cell, content)
        }
    }

    /**
     * String? also matches null, so a missing field takes that branch instead of throwing; only
     * values that are neither Boolean nor String, such as an Int, reach the exception.
     */
    private fun <T> setValue(cell: Cell, content: T) {
        when (content) {
            is Boolean -> cell.setCellValue(content)
            is String? -> cell.setCellValue(content)
            else -> throw IllegalArgumentException("Unknown content type!")
        }
    }

    private fun headerStyle(wb: Workbook): CellStyle {
        // Called once per sheet, so all header cells share one style object rather than each cell
        // adding a new style to the workbook.
        return wb.createCellStyle().also {
            initStyle(it, HEADER_COLOR)
            it.setFont(headerFont(wb))
        }
    }

    private fun headerFont(wb: Workbook): Font {
        return wb.createFont().apply {
            bold = true
            // Takes white from the predefined HSSF palette by its index.
            setColor(HSSFColor.HSSFColorPredefined.WHITE.index)
        }
    }

    private fun dataStyle(wb: Workbook): CellStyle {
        return wb.createCellStyle().also {
            initStyle(it, DATA_COLOR)
        }
    }

    /**
     * Both styles get a solid fill, thin borders on all four sides and wrapped text; only the fill
     * colour differs.
     */
    private fun initStyle(style: CellStyle, color: Color) {
        style.setFillForegroundColor(color)
        style.fillPattern = FillPatternType.SOLID_FOREGROUND
        style.borderBottom = BorderStyle.THIN
        style.borderLeft = BorderStyle.THIN
        style.borderRight = BorderStyle.THIN
        style.borderTop = BorderStyle.THIN
        style.wrapText = true
    }

    private fun getLabelTranslation(label: String): String {
        // Used for the sheet name and for all seven header labels.
        return this.labelMessageFactory.create(label)
    }

    companion object {
        private const val SHEET_TITLE = "user.excel.users"
        private const val NUMBER_OF_CHARACTERS = 40
        /**
         * POI counts column width in 1/256 of a character, so 40 × 256 = 10240 gives about 40
         * characters.
         */
        private const val COLUMN_WIDTH = NUMBER_OF_CHARACTERS * 256

        /**
         * These indexes serve as the keys of COLUMNS and as the cell positions in createContent,
         * so a change here moves the header cell and the data cell together.
         */
        private const val LOGIN_COLUMN_INDEX = 0
        private const val FIRST_NAME_COLUMN_INDEX = 1
        private const val LAST_NAME_COLUMN_INDEX = 2
        private const val EMAIL_COLUMN_INDEX = 3
        private const val PASSWORD_COLUMN_INDEX = 4
        private const val STATUS_COLUMN_INDEX = 5
        private const val ROLES_COLUMN_INDEX = 6

        /**
         * Values above 127 need toByte() because Kotlin's Byte is signed; the three bytes are
         * passed straight to XSSFColor.
         */
        private val HEADER_COLOR = XSSFColor(byteArrayOf(22, 13, 153.toByte()))
        private val DATA_COLOR = XSSFColor(byteArrayOf(180.toByte(), 200.toByte(), 230.toByte()))

        private val COLUMNS = mapOf(
            LOGIN_COLUMN_INDEX to ColumnSettings("user.excel.login", COLUMN_WIDTH),
            FIRST_NAME_COLUMN_INDEX to ColumnSettings("user.excel.firstName", COLUMN_WIDTH),
            LAST_NAME_COLUMN_INDEX to ColumnSettings("user.excel.lastName", COLUMN_WIDTH),
            EMAIL_COLUMN_INDEX to ColumnSettings("user.excel.email", COLUMN_WIDTH),
            PASSWORD_COLUMN_INDEX to ColumnSettings("user.excel.password", COLUMN_WIDTH),
            STATUS_COLUMN_INDEX to ColumnSettings("user.excel.status", COLUMN_WIDTH),
            ROLES_COLUMN_INDEX to ColumnSettings("user.excel.roles", COLUMN_WIDTH)
        )
    }
}
