/*
 * Renames a decision table after an access check and a business validation step. Validation
 * gathers whether a table exists under input.code, plus the caller's right for each cached
 * write-access category of that code. It hands these to RenameDecisionTableValidator, and an error
 * result raises DecisionTableBusinessValidationException. When handle returns normally it gives
 * the fixed SUCCESS result.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.RenameDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.RenameDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExistDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExistDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedDecisionTableAccessCategoriesEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedDecisionTableAccessCategoriesPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.RenameDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.RenameDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation.DecisionTableBusinessValidationException
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation.RenameDecisionTableValidator
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightEvent
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightPort
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightResult

class RenameDecisionTableUseCase(
    private val renameDecisionTablePort: RenameDecisionTablePort,
    private val authorizationFacade: AuthorizationFacade,
    private val getCachedDecisionTableAccessCategoriesPort: GetCachedDecisionTableAccessCategoriesPort,
    private val checkRightPort: CheckRightPort,
    private val existDecisionTablePort: ExistDecisionTablePort
) : UseCase<RenameDecisionTableCommand, RenameDecisionTableResult> {

    override fun handle(input: RenameDecisionTableCommand): RenameDecisionTableResult {
        // Access is checked against oldCode, while existence and categories below are looked up by
        // input.code.
        authorizationFacade.checkRenameDecisionTableAccess(input.oldCode, input.profileCode)
        // Validation throws before the event is built, so a failing check never reaches the rename
        // port.
        validate(input)
        val event = RenameDecisionTableEvent.from(input)
        renameDecisionTablePort.handle(event)
        return RenameDecisionTableResult.SUCCESS
    }

    private fun validate(input: RenameDecisionTableCommand) {
        // Existence is queried for input.code, not oldCode, and the answer is passed to the
        // validator unchanged.
        val exist = existDecisionTablePort.handle(ExistDecisionTableEvent(input.code))
        val checkedRights = getCheckedRights(input)
        val validator = RenameDecisionTableValidator(input, checkedRights, exist)
        val validation = validator.validate()
        if (validation.isError()) {
            throw DecisionTableBusinessValidationException(validation)
        }
    }

    /**
     * Returns null when the cached-categories port gives null for input.code. Otherwise it returns
     * one CheckRightResult per write-access category, in the same order. An empty category list
     * yields an empty list rather than null, so the validator can tell the two apart.
     */
    private fun getCheckedRights(input: RenameDecisionTableCommand): List<CheckRightResult>? {
        val event = GetCachedDecisionTableAccessCategoriesEvent(input.code)
        // ?.let keeps the null. Each category becomes a CheckRightEvent and is passed to
        // checkRightPort.hasRight, so categories [A, B] give exactly two results.
        return getCachedDecisionTableAccessCategoriesPort.handle(event)?.let {
            it.writeAccessControlCategories
                .asSequence()
                .map(::CheckRightEvent)
                .map(checkRightPort::hasRight)
                .toList()
        }
    }

}
