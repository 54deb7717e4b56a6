/*
 * Checks that an uploaded roles workbook has the layout of the exported one before its rows are
 * read. The validator's only rule takes each expected sheet in order and compares the sheet's name
 * and the text of the first cell of its first row with the matching labels in every serviced
 * language. Any mismatch produces one INVALID_FILE_CONTENT error, and a matching workbook produces
 * none. Labels are looked up through the label message factory on each check, not cached.
 */
package pl.dormezo.hyperon.studio.app.role.usecases.validation

import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.ss.usermodel.Sheet
import org.apache.poi.ss.usermodel.Workbook
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator
import pl.dormezo.hyperon.studio.common.util.SERVICED_LANGUAGES

/**
 * An imported roles workbook must have the layout of the exported one: the roles, rights and
 * roles-rights sheets in this order, each named and headed as in one of the serviced languages.
 */
class ImportRolesValidator(
    val workbook: Workbook,
    val labelMessageFactory: LabelMessageFactory
) : Validator() {

    /**
     * Exactly one rule, so the validator's result is either empty or the single file content
     * error.
     */
    override fun rules(): List<ValidationRule> = listOf(RolesExcelFileContentValidationRule(workbook, labelMessageFactory))

    private class RolesExcelFileContentValidationRule(
        private val workbook: Workbook,
        private val labelMessageFactory: LabelMessageFactory
    ) : ValidationRule {

        // DataFormatter returns the cell's displayed text, so a numeric or date header is compared
        // as shown rather than as a raw value.
        private val formatter = DataFormatter()

        // Gives no detail about which sheet failed; every mismatch collapses into the same error
        // code.
        override fun validate(): List<ValidationMessage> =
            if (!isFileCorrect()) listOf(ValidationMessage.error(MessageCode.INVALID_FILE_CONTENT)) else emptyList()

        // The sheet count is checked first, so getSheetAt is never asked for a sheet that does not
        // exist; sheets after the third are ignored, and all stops at the first bad sheet.
        private fun isFileCorrect(): Boolean =
            workbook.numberOfSheets >= SHEETS.size &&
                SHEETS.withIndex().all { (index, keys) -> validSheet(workbook.getSheetAt(index), keys.first, keys.second) }

        // titleKey and firstHeaderKey are label keys, taken from one SHEETS pair.
        private fun validSheet(sheet: Sheet, titleKey: String, firstHeaderKey: String): Boolean {
            // A sheet with no rows yields no first row and fails here instead of being read
            // further.
            val firstRow = sheet.getRow(sheet.firstRowNum) ?: return false
            // The name and the header are matched separately, so each may be in a different
            // serviced language and still pass.
            return messages(titleKey).contains(sheet.sheetName) &&
                messages(firstHeaderKey).contains(formatter.formatCellValue(firstRow.getCell(0)))
        }

        // One label per serviced language for the key, built anew on every call.
        private fun messages(key: String) = SERVICED_LANGUAGES.map { labelMessageFactory.create(key, it) }
    }

    private companion object {
        /**
         * Title key and first column header key of each sheet, in sheet order.
         */
        val SHEETS = listOf(
            "roles.excel.sheet.title" to "roles.excel.header.code",
            "rights.excel.sheet.title" to "rights.excel.header.code",
            "roles-rights.excel.sheet.title" to "roles-rights.excel.header.roleCode"
        )
    }
}
