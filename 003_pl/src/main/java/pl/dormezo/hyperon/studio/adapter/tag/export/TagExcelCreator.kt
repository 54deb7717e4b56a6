/*
 * Builds an in-memory XLSX workbook listing tags. The workbook has one sheet with a localized
 * title, a styled header row of localized column labels, and one data row per tag holding the
 * name, description and access-control flag. create chains sheet setup, header and content through
 * Sheet extensions, and the header step returns the sheet so the content step can follow. One
 * header style and one data style are created per call and shared by all their cells.
 */
package pl.dormezo.hyperon.studio.adapter.tag.export

import java.util.NoSuchElementException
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
import pl.dormezo.mpp.mp.api.dto.category.TagDto

class TagExcelCreator(val labelMessageFactory: LabelMessageFactory) {

    fun create(tags: List<TagDto>): Workbook =
            XSSFWorkbook().apply {
                createSheet(this)
                        .createHeader()
                        .createContent(tags)
            }

    private fun createSheet(workbook: Workbook): Sheet =
            workbook.createSheet(labelMessageFactory.create("tag.excel.title")).apply {
                setColumnWidth(NAME_COLUMN_INDEX, COLUMN_WIDTH)
                setColumnWidth(DESCRIPTION_COLUMN_INDEX, COLUMN_WIDTH)
                setColumnWidth(ACCESS_CONTROL_COLUMN_INDEX, COLUMN_WIDTH)
            }

    private fun Sheet.createHeader(): Sheet {
        val headerStyle = headerStyle(workbook)
        val headerRow = createRow(0)

        // Creates one header cell per column-index key, with its text resolved from the message
        // key.
        HEADERS.mapValues {
            labelMessageFactory.create(it.value)
        }.forEach { (idx, label) ->
            createCell(idx, headerRow, headerStyle, label)
        }

        // The header row's sheet is this sheet, returned so createContent can chain on it.
        return headerRow.sheet
    }

    private fun Sheet.createContent(tags: List<TagDto>) {
        val dataCellStyle = dataStyle(workbook)

        // Row 0 holds the header, so the tag at index i goes to row i+1; e.g. the third tag (index
        // 2) fills row 3.
        tags.forEachIndexed { index, tag ->
            createRow(index + 1).let { row ->
                createCell(NAME_COLUMN_INDEX, row, dataCellStyle, tag.name)
                createCell(DESCRIPTION_COLUMN_INDEX, row, dataCellStyle, tag.description)
                createCell(ACCESS_CONTROL_COLUMN_INDEX, row, dataCellStyle, tag.isAccessControl)
            }
        }
    }

    /**
     * Generic so one helper writes both text and boolean cells; the type dispatch happens in
     * setCellValue.
     */
    private fun <T> createCell(index: Int, row: Row, cellStyle: CellStyle, content: T): Cell =
            row.createCell(index).apply {
                setCellStyle(cellStyle)
                setCellValue(content)
            }

    // Only booleans, strings and empty values are supported as cell content
    private fun <T> Cell.setCellValue(content: T) {
        // A null description matches String? and goes to the String overload. After the smart
        // cast, POI's member setCellValue wins over this extension, so the call does not recurse.
        when (content) {
            is Boolean -> setCellValue(content)
            is String? -> setCellValue(content)
            else -> throw NoSuchElementException()
        }
    }

    private fun dataStyle(workbook: Workbook): CellStyle =
            workbook.createCellStyle().apply {
                initStyle(this, DATA_COLOR)
            }

    /**
     * Adds a bold white font on top of the shared fill and borders.
     */
    private fun headerStyle(workbook: Workbook): CellStyle =
            workbook.createCellStyle().apply {
                initStyle(this, HEADER_COLOR)
                setFont(headerFont(workbook))
            }

    private fun headerFont(workbook: Workbook): Font =
            workbook.createFont().apply {
                bold = true
                color = HSSFColor.HSSFColorPredefined.WHITE.index
            }

    /**
     * Solid fill in the given colour, thin borders on all four sides and wrapped text, shared by
     * the header and data styles.
     */
    private fun initStyle(contentCellStyle: CellStyle, color: Color) {
        contentCellStyle.apply {
            setFillForegroundColor(color)
            fillPattern = FillPatternType.SOLID_FOREGROUND
            borderBottom = BorderStyle.THIN
            borderLeft = BorderStyle.THIN
            borderRight = BorderStyle.THIN
            borderTop = BorderStyle.THIN
            wrapText = true
        }
    }

    companion object {
        /**
         * Each of the three columns is 40 characters wide, i.e. 40 * 256 = 10240 width units.
         */
        private const val NUMBER_OF_CHARACTERS = 40
        // column width is given in units of 1/256 of a character
        private const val COLUMN_WIDTH = NUMBER_OF_CHARACTERS * 256
        private const val NAME_COLUMN_INDEX = 0
        private const val DESCRIPTION_COLUMN_INDEX = 1
        private const val ACCESS_CONTROL_COLUMN_INDEX = 2

        /**
         * RGB components above 127 need toByte() because Kotlin's Byte is signed.
         */
        private val HEADER_COLOR = XSSFColor(byteArrayOf(22, 13, 153.toByte()))
        private val DATA_COLOR = XSSFColor(byteArrayOf(180.toByte(), 200.toByte(), 230.toByte()))

        /**
         * Maps each column index to the message key of its header label.
         */
        private val HEADERS = mapOf(
                NAME_COLUMN_INDEX to "tags.excel.dataSheet.columns.name",
                DESCRIPTION_COLUMN_INDEX to "tags.excel.dataSheet.columns.description",
                ACCESS_CONTROL_COLUMN_INDEX to "excel.dataSheet.columns.accessControl"
        )
    }
}
