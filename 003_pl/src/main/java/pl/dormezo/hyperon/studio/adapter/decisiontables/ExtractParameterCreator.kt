/*
 * Lays out extracted parameter data as a one-sheet streaming XLSX workbook. create makes the sheet
 * and sets column widths, then writes a styled header in row 0 and one styled row per entry. A
 * single header style and a single data style are created per workbook and shared by every cell.
 * Each row has code, SHA and region, in that order.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import org.apache.poi.ss.usermodel.BorderStyle
import org.apache.poi.ss.usermodel.FillPatternType
import org.apache.poi.ss.usermodel.Font
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.xssf.streaming.SXSSFSheet
import org.apache.poi.xssf.streaming.SXSSFWorkbook
import org.apache.poi.xssf.usermodel.XSSFCellStyle
import org.apache.poi.xssf.usermodel.XSSFColor

import pl.dormezo.mpp.mp.api.dto.ExtractedData

internal object ExtractParameterCreator {
    /**
     * Fill colours are given as RGB byte triples; the values above 0x7F are cast because Kotlin
     * bytes are signed.
     */
    private val HEADER_COLOR = XSSFColor(byteArrayOf(0x16, 0x0D, 0x99.toByte()))
    private val DATA_COLOR = XSSFColor(byteArrayOf(0xB4.toByte(), 0xC8.toByte(), 0xE6.toByte()))

    private const val TITLE = "Extract"
    private const val CODE = "Code"
    private const val SHA1 = "SHA"
    private const val REGION = "Region"
    private const val CODE_COLUMN_INDEX = 0
    private const val DESCRIPTION_COLUMN_INDEX = 1
    private const val HASH_COLUMN_INDEX = 2

    /**
     * POI column widths are in 1/256 of a character, so 256 × 40 = 10240 gives 40 characters and
     * 300 × 40 = 12000 gives a slightly wider middle column.
     */
    private const val COLUMN_WIDTH = 256
    private const val MIDDLE_COLUMN_WIDTH = 300
    private const val COLUMN_CHARACTERS_NUMBER = 40

    fun create(rows: List<ExtractedData>): SXSSFWorkbook {
        // A window of -1 makes SXSSF keep every row in memory without flushing, so rows stay
        // reachable until the workbook is written.
        val workBook = SXSSFWorkbook(-1)
        createContent(createHeader(createSheet(workBook)), rows)
        return workBook
    }

    private fun createSheet(workbook: Workbook) = (workbook.createSheet(TITLE) as SXSSFSheet).apply {
        setColumnWidth(CODE_COLUMN_INDEX, COLUMN_WIDTH * COLUMN_CHARACTERS_NUMBER)
        setColumnWidth(DESCRIPTION_COLUMN_INDEX, MIDDLE_COLUMN_WIDTH * COLUMN_CHARACTERS_NUMBER)
        setColumnWidth(HASH_COLUMN_INDEX, COLUMN_WIDTH * COLUMN_CHARACTERS_NUMBER)
    }

    /**
     * Row 0 holds the labels Code, SHA and Region for columns 0, 1 and 2, which match the data
     * order code, sha and regionCode.
     */
    private fun createHeader(sheet: SXSSFSheet): SXSSFSheet {
        val style = headerStyle(sheet.workbook)
        val header = sheet.createRow(0)
        createCell(header, CODE_COLUMN_INDEX, style, CODE)
        createCell(header, DESCRIPTION_COLUMN_INDEX, style, SHA1)
        createCell(header, HASH_COLUMN_INDEX, style, REGION)
        return sheet
    }

    private fun createContent(sheet: SXSSFSheet, rows: List<ExtractedData>) {
        val style = dataStyle(sheet.workbook)
        rows.forEachIndexed { index, parameter ->
            val row = sheet.createRow(index + 1)
            createCell(row, CODE_COLUMN_INDEX, style, parameter.code)
            createCell(row, DESCRIPTION_COLUMN_INDEX, style, parameter.sha)
            createCell(row, HASH_COLUMN_INDEX, style, parameter.regionCode)
        }
    }

    /**
     * Gives both styles a solid fill, thin borders on all four sides and wrapped text; each call
     * adds a new style to the workbook.
     */
    private fun initStyle(workBook: SXSSFWorkbook): XSSFCellStyle {
        val style = workBook.createCellStyle() as XSSFCellStyle
        style.apply {
            setFillForegroundColor(DATA_COLOR)
            fillPattern = FillPatternType.SOLID_FOREGROUND
            borderBottom = BorderStyle.THIN
            borderLeft = BorderStyle.THIN
            borderRight = BorderStyle.THIN
            borderTop = BorderStyle.THIN
            wrapText = true
        }
        return style
    }

    private fun dataStyle(workbook: SXSSFWorkbook): XSSFCellStyle {
        val style = initStyle(workbook)
        style.setFillForegroundColor(DATA_COLOR)
        return style
    }

    /**
     * Starts from the shared base style, then adds a bold font and replaces the fill with the
     * header colour.
     */
    private fun headerStyle(workBook: SXSSFWorkbook): XSSFCellStyle {
        val style = initStyle(workBook)
        val font = createHeaderFont(workBook)
        style.apply {
            setFont(font)
            setFillForegroundColor(HEADER_COLOR)
        }
        return style
    }

    private fun createHeaderFont(workBook: SXSSFWorkbook): Font = workBook.createFont().apply {
        bold = true
    }

    /**
     * Every value is written as a string cell, with the shared style set before the value.
     */
    private fun createCell(row: Row, index: Int, cellStyle: XSSFCellStyle, content: String) {
        val cell = row.createCell(index)
        cell.cellStyle = cellStyle
        cell.setCellValue(content)
    }
}
