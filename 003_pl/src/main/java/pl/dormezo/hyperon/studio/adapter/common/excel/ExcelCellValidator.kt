/*
 * Throws ForbiddenExportCellValueException when a non-blank value starts with =, +, - or @; blank
 * values pass.
 */
package pl.dormezo.hyperon.studio.adapter.common.excel

object ExcelCellValidator {
    val FORBIDDEN_PREFIXES = setOf('=', '+', '-', '@')

    fun validate(value: String) {
        if (value.isNotBlank() && FORBIDDEN_PREFIXES.contains(value[0])) {
            throw ForbiddenExportCellValueException(value)
        }
    }
}
