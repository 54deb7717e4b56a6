/*
 * Checks that an uploaded region workbook has the expected layout before its content is used. The
 * sheets at index 0, 1 and 2 must each have a name equal to that sheet's label in one of the
 * serviced languages. The first cell of each sheet's first row must equal that sheet's header
 * label. validate turns the single boolean from isFileCorrect into either one INVALID_FILE_CONTENT
 * error or no messages.
 */
package pl.dormezo.hyperon.studio.app.region.usecase.validation

import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Sheet
import org.apache.poi.ss.usermodel.Workbook
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.common.util.SERVICED_LANGUAGES

data class RegionExcelFileContentValidationRule(
    private val workbook: Workbook,
    private val labelMessageFactory: LabelMessageFactory
) : RegionValidationRule {

    companion object {

        /**
         * Zero-based positions passed to Workbook.getSheetAt.
         */
        private const val REGIONS_SHEET = 0

        private const val VERSIONS_SHEET = 1

        private const val TIMELINES_SHEET = 2

    }

    /**
     * Renders a cell as display text, so a header is compared as a string whatever the cell's
     * type.
     */
    private val formatter = DataFormatter()

    /**
     * Reports at most one message, however many sheets are wrong.
     */
    override fun validate(): List<ValidationMessage> =
        if (!isFileCorrect()) listOf(ValidationMessage.error(MessageCode.INVALID_FILE_CONTENT)) else emptyList()

    /**
     * Sheets are checked by position. A workbook with fewer than three sheets is rejected.
     * && stops at the first failing sheet.
     */
    private fun isFileCorrect(): Boolean =
        workbook.numberOfSheets > TIMELINES_SHEET &&
            validRegionSheetFormat(workbook.getSheetAt(REGIONS_SHEET)) &&
            validRegionVersionSheetFormat(workbook.getSheetAt(VERSIONS_SHEET)) &&
            validRegionScheduleSheetFormat(workbook.getSheetAt(TIMELINES_SHEET))

    /**
     * Name and header are matched separately, so an English sheet name with a header in another
     * serviced language still passes.
     */
    private fun validRegionSheetFormat(sheet: Sheet): Boolean {
        // A sheet with no rows is rejected.
        val firstRow = sheet.firstOrNull() ?: return false
        // The header cell is not read when the name already fails.
        return messages("region.excel.regionSheet").contains(sheet.sheetName) &&
            messages("region.excel.regionSheet.profileCode").contains(getFirstCellValue(firstRow))
    }

    private fun validRegionVersionSheetFormat(sheet: Sheet): Boolean {
        val firstRow = sheet.firstOrNull() ?: return false
        return messages("region.excel.regionVersionSheet").contains(sheet.sheetName) &&
            messages("region.excel.regionVersionSheet.profileCode").contains(getFirstCellValue(firstRow))
    }

    /**
     * The sheet at TIMELINES_SHEET is checked against the regionScheduleSheet label keys.
     */
    private fun validRegionScheduleSheetFormat(sheet: Sheet): Boolean {
        val firstRow = sheet.firstOrNull() ?: return false
        return messages("region.excel.regionScheduleSheet").contains(sheet.sheetName) &&
            messages("region.excel.regionScheduleSheet.profileCode")
                .contains(getFirstCellValue(firstRow))
    }

    /**
     * Builds one label per entry of SERVICED_LANGUAGES. With two languages it returns two strings,
     * and contains passes if either one matches. The list is rebuilt on every call.
     */
    private fun messages(key: String) =
        SERVICED_LANGUAGES.map { labelMessageFactory.create(key, it) }

    /**
     * Reads column 0 of whichever row the sheet's iterator returned first.
     */
    private fun getFirstCellValue(row: Row) =
        formatter.formatCellValue(row.getCell(0))

}
