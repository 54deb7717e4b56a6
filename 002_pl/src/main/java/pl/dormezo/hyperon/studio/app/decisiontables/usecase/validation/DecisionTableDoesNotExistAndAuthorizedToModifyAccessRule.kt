/*
 * Reports a decision table code as already taken. When a list of right-check results is given, it
 * picks the message from that list; otherwise it uses the existence flag. It returns at most one
 * ERROR message, and that message carries the code as its only argument.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightResult
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.ValidationStatus

data class DecisionTableDoesNotExistAndAuthorizedToModifyAccessRule(
    private val code: String,
    private val checkRightResultList: List<CheckRightResult>?,
    private val exist: Boolean,
) : ValidationRule {
    override fun validate(): List<ValidationMessage> {
        // A non-null list always yields an ERROR, even when it is empty, in which case the plain
        // ALREADY_EXISTS message is used; the exist flag is read only when the list is null.
        if (checkRightResultList != null) {
            return if (checkRightResultList.any { !it.authorized }) {
                return listOf(
                    ValidationMessage(
                        ValidationStatus.ERROR,
                        MessageCode.DECISION_TABLE_ALREADY_EXISTS_UNAUTHORIZED_ACCESS,
                        arrayOf(code)
                    )
                )
            } else {
                listOf(ValidationMessage(ValidationStatus.ERROR, MessageCode.DECISION_TABLE_ALREADY_EXISTS , arrayOf(code)))
            }
        }

        return if (exist) {
            listOf(ValidationMessage(ValidationStatus.ERROR, MessageCode.DECISION_TABLE_ALREADY_EXISTS, arrayOf(code)))
        } else {
            listOf()
        }
    }
}
