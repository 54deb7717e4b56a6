/*
 * Rejects each entry whose id is null unless its action is CREATE, producing one error per such
 * entry. Three id-less non-CREATE entries yield three identical messages, none of which names the
 * entry or its position.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase.validator

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixCommand
import pl.dormezo.hyperon.studio.app.matrix.usecase.MatrixEntryUpdateAction
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule

data class UpdateMatrixNotNullIdValidationRule(
    val entries: List<UpdateMatrixCommand.MatrixEntryUpdateCommand>
) : ValidationRule {

    override fun validate(): List<ValidationMessage> =
        entries.filter { entry -> entry.id == null && entry.action != MatrixEntryUpdateAction.CREATE }
            .map { ValidationMessage.error(MessageCode.MISSING_ID_IN_MATRIX_ENTRY_ACTION) }
}
