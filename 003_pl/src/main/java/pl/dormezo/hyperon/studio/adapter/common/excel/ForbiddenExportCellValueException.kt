/*
 * Puts the rejected value in the message and as the argument, alongside the validator's forbidden
 * prefix set and FORBIDDEN_EXPORT_VALUE.
 */
package pl.dormezo.hyperon.studio.adapter.common.excel

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class ForbiddenExportCellValueException(value: String) :
    StudioException(
        "Forbidden exported value: $value. Value cannot starts with ${ExcelCellValidator.FORBIDDEN_PREFIXES}",
        MessageCode.FORBIDDEN_EXPORT_VALUE,
        value
    )
