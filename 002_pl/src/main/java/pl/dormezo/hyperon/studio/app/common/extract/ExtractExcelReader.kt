/*
 * Turns an uploaded spreadsheet into extracted records keyed by element code. read opens the
 * workbook and checks two things: the first sheet must have an accepted name, and the first cell
 * of its first row must hold an accepted header. It then reads every later row through the nested
 * getter into code, sha and region strings. Only a failure to open the workbook is wrapped in
 * UnprocessableEntityException. The sheet checks run inside onSuccess, so their exceptions leave
 * read unchanged.
 */
package pl.dormezo.hyperon.studio.app.common.extract

import java.io.InputStream
import mu.KotlinLogging
import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Sheet
import org.apache.poi.ss.usermodel.Workbook
import org.apache.poi.ss.usermodel.WorkbookFactory
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.InvalidExtractSheetStudioException
import pl.dormezo.hyperon.studio.app.exception.UnprocessableEntityException
import pl.dormezo.hyperon.studio.domain.extract.ExtractedData

object ExtractExcelReader {

    private const val EXTRACT_SHEET_INDEX = 0
    private const val SHEET_HEADER_ROW = 1
    /**
     * Accepted names of the first sheet, in English or Polish; the match is exact and
     * case-sensitive.
     */
    private val AVAILABLE_SHEET_NAMES = listOf("Extract", "Ekstrakt")
    private val AVAILABLE_HEADER_CODES = listOf("Code", "Kod parametru")

    private val logger = KotlinLogging.logger {}

    private val valueGetter = XlsValueGetter

    /**
     * Result.map does not catch, so an exception from getSheetAt or readData also escapes
     * unwrapped.
     */
    fun read(fileName: String, inputStream: InputStream): Map<String, ExtractedData> = runCatching { WorkbookFactory.create(inputStream) }
        .onSuccess { validate(it) }
        .map { it.getSheetAt(EXTRACT_SHEET_INDEX) }
        .map { readData(it) }
        .getOrElse { throw UnprocessableEntityException(fileName, it) }

    /**
     * Rows with a blank code are skipped; when two rows share a code, associateBy keeps the later
     * one.
     */
    private fun readData(sheet: Sheet): Map<String, ExtractedData> {
        return sheet.iterator()
            .asSequence()
            .drop(SHEET_HEADER_ROW)
            .filter { valueGetter.code(it).isNotBlank() }
            .map { ExtractedData(valueGetter.code(it), valueGetter.sha(it), valueGetter.region(it)) }
            .associateBy(ExtractedData::code);
    }

    private fun validate(workbook: Workbook) = runCatching { workbook.getSheetAt(EXTRACT_SHEET_INDEX) }
        .fold(
            onSuccess = { validateSheet(it) },
            onFailure = {
                logger.error("", it)
                throw it
            }
        )

    private fun validateSheet(sheet: Sheet): Sheet {
        // The row iterator yields only stored rows, so the header is the first stored row, and an
        // empty sheet makes next() throw.
        val headerRow = sheet.iterator().next()
        val headerCodeValue = valueGetter.code(headerRow)

        if (!AVAILABLE_SHEET_NAMES.contains(sheet.sheetName)) {
            throw InvalidExtractSheetStudioException(MessageCode.INVALID_EXTRACT_SHEET_NAME, sheet.sheetName)
        }
        if (!AVAILABLE_HEADER_CODES.contains(headerCodeValue)) {
            throw InvalidExtractSheetStudioException(MessageCode.INVALID_EXTRACT_SHEET_HEADER, headerCodeValue)
        }
        return sheet
    }

    private object XlsValueGetter {

        private const val CODE_CELL_INDEX = 0
        private const val SHA_CELL_INDEX = 1
        private const val REGION_CELL_INDEX = 2

        private val formatter = DataFormatter()

        fun code(row: Row): String = getCellValue(row, CODE_CELL_INDEX)

        fun sha(row: Row): String = getCellValue(row, SHA_CELL_INDEX)

        fun region(row: Row): String = getCellValue(row, REGION_CELL_INDEX)

        private fun getCellValue(row: Row, index: Int): String = formatter.formatCellValue(row.getCell(index))
    }
}
