/*
 * Exception for a bad xlsx cell, carrying the value both in its message and as the message-code
 * argument.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class InvalidXlsxCellValueException(cellValue: String) : StudioException(
    "Invalid cell value $cellValue", MessageCode.INVALID_XLSX_CELL_VALUE, arrayOf(cellValue)
)
