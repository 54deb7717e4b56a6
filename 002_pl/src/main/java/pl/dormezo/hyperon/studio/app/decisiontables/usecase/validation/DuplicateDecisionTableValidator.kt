/*
 * Validates a request to duplicate a decision table by running an existence and authorization rule
 * and a code-pattern rule on the command's code. The caller supplies the rights list and the
 * existence flag, so this class does no lookups of its own.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.decisiontables.dto.DuplicateDecisionTableCommand
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightResult
import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator

class DuplicateDecisionTableValidator(
    private val command: DuplicateDecisionTableCommand,
    private val checkedRights: List<CheckRightResult>?,
    private val exist: Boolean,
) : Validator() {

    override fun rules(): List<ValidationRule> = listOf(
        DecisionTableDoesNotExistAndAuthorizedToModifyAccessRule(command.code, checkedRights, exist),
        CodeMustMatchPatternRule(command.code),
    )
}
