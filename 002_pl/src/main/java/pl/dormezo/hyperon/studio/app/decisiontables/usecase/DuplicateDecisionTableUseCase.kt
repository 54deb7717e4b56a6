/*
 * Duplicates a decision table after an access check and a business validation. handle calls the
 * facade check, then validate, then sends an event built from the command to the duplicate port
 * and returns SUCCESS. validate asks the exist port about the command's code and gathers
 * right-check results for the table's cached write access categories, then gives both to
 * DuplicateDecisionTableValidator. An error result is thrown as
 * DecisionTableBusinessValidationException, so the duplicate port is never reached for an invalid
 * command.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.dto.DuplicateDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.DuplicateDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.DuplicateDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.DuplicateDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExistDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExistDecisionTablePort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedDecisionTableAccessCategoriesEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedDecisionTableAccessCategoriesPort
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation.DecisionTableBusinessValidationException
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation.DuplicateDecisionTableValidator
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightEvent
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightPort
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightResult

/**
 * Use case class for duplicating an existing decision table.
 */
class DuplicateDecisionTableUseCase(
    private val duplicateDecisionTablePort: DuplicateDecisionTablePort,
    private val authorizationFacade: AuthorizationFacade,
    private val getCachedDecisionTableAccessCategoriesPort: GetCachedDecisionTableAccessCategoriesPort,
    private val checkRightPort: CheckRightPort,
    private val existDecisionTablePort: ExistDecisionTablePort
) : UseCase<DuplicateDecisionTableCommand, DuplicateDecisionTableResult> {
    
    /**
     * The result is a constant, so the only failure paths here are exceptions from the earlier
     * steps.
     */
    override fun handle(input: DuplicateDecisionTableCommand): DuplicateDecisionTableResult {
        authorizationFacade.checkDuplicateDecisionTableAccess()
        validate(input)
        duplicateDecisionTablePort.handle(DuplicateDecisionTableEvent.from(input))
        return DuplicateDecisionTableResult.SUCCESS
    }
    
    /**
     * Both lookups are keyed by command.code, and all ports are queried before the validator
     * decides anything.
     */
    private fun validate(command: DuplicateDecisionTableCommand) {
        val exist: Boolean = existDecisionTablePort.handle(ExistDecisionTableEvent(command.code))
        
        // This is null when the category port finds nothing for the code, and null is handed to
        // the validator unchanged.
        val checkedRights: List<CheckRightResult>? = getCheckedRights(command)
        
        DuplicateDecisionTableValidator(command, checkedRights, exist)
            .validate()
            .also {
                if (it.isError()) {
                    throw DecisionTableBusinessValidationException(it)
                }
            }
    }
    
    /**
     * Makes one hasRight call per write category, in category order, so categories [A, B] give
     * [hasRight(A), hasRight(B)]. No categories give an empty list. toList forces every call at
     * once despite the lazy sequence.
     */
    private fun getCheckedRights(command: DuplicateDecisionTableCommand): List<CheckRightResult>? {
        val cachedDecisionTableAccessCategories = getCachedDecisionTableAccessCategoriesPort.handle(
            GetCachedDecisionTableAccessCategoriesEvent(command.code)
        )
        
        return cachedDecisionTableAccessCategories?.let {
            it.writeAccessControlCategories.asSequence()
                .map { dtc -> CheckRightEvent(dtc) }
                .map { e -> checkRightPort.hasRight(e) }
                .toList()
        }
    }
}
