/*
 * Reads tags from the first sheet of a workbook. It skips the header row and any row whose first
 * cell shows blank text. Columns 0, 1 and 2 give the name, description and access-control flag.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.usecase

import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Sheet
import org.apache.poi.ss.usermodel.Workbook
import pl.dormezo.hyperon.studio.domain.tag.Tag

object TagExcelReader {

    private const val SHEET_HEADER_ROW = 1

    fun read(workbook: Workbook): List<Tag> {
        val sheet: Sheet = workbook.getSheetAt(0)
        return readTagsFromSheet(sheet)
    }

    private fun readTagsFromSheet(sheet: Sheet): List<Tag> =
        sheet.iterator().asSequence()
            .drop(SHEET_HEADER_ROW)
            .filter { !XlsValueGetter.name(it).isBlank() }
            .map {
                // The flag uses String.toBoolean, so only text equal to "true" (ignoring case)
                // gives true; "yes", "1" or an empty cell give false.
                Tag(
                    name = XlsValueGetter.name(it),
                    description = XlsValueGetter.description(it),
                    accessControl = XlsValueGetter.accessControl(it).toBoolean()
                )
            }
            .toList()

    private object XlsValueGetter {
        private const val TAG_NAME_CELL = 0
        private const val TAG_DESCRIPTION_CELL = TAG_NAME_CELL + 1
        private const val TAG_ACCESS_CONTROL_CELL = TAG_DESCRIPTION_CELL + 1

        fun name(row: Row): String = row.getCellValue(TAG_NAME_CELL)
        fun description(row: Row): String = row.getCellValue(TAG_DESCRIPTION_CELL)
        fun accessControl(row: Row): String = row.getCellValue(TAG_ACCESS_CONTROL_CELL)

        private val formatter = DataFormatter()

        // DataFormatter renders the cell as it is displayed, and a missing cell yields an empty
        // string rather than null.
        private fun Row.getCellValue(cellNumber: Int): String =
            formatter.formatCellValue(getCell(cellNumber))
    }
}
