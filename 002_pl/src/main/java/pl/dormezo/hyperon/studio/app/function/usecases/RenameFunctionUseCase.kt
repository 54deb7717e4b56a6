/*
 * Renames a function within a profile after an access check and business validation, then reports
 * SUCCESS. Validation gathers two facts before the rename port is called: which of the write
 * access tags cached for the new code the caller holds, and whether the new code already exists in
 * the profile. RenameFunctionValidator judges the command against both, and an error result stops
 * the rename with an exception.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedFunctionAccessCategoriesEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedFunctionAccessCategoriesPort
import pl.dormezo.hyperon.studio.app.function.dto.RenameFunctionCommand
import pl.dormezo.hyperon.studio.app.function.dto.RenameFunctionResult
import pl.dormezo.hyperon.studio.app.function.out.port.ExistFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.ExistFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.RenameFunctionPort
import pl.dormezo.hyperon.studio.app.function.usecases.validation.FunctionBusinessValidationException
import pl.dormezo.hyperon.studio.app.function.usecases.validation.RenameFunctionValidator
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightEvent
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightPort
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightResult

class RenameFunctionUseCase(
    private val renameFunctionPort: RenameFunctionPort,
    private val authorizationFacade: AuthorizationFacade,
    private val getCachedFunctionAccessCategoriesPort: GetCachedFunctionAccessCategoriesPort,
    private val checkRightPort: CheckRightPort,
    private val existFunctionPort: ExistFunctionPort
) : UseCase<RenameFunctionCommand, RenameFunctionResult> {

    override fun handle(input: RenameFunctionCommand): RenameFunctionResult {
        // Access is checked against the old code, while the write tags in getCheckedRights are
        // looked up for the new code.
        authorizationFacade.checkRenameFunctionAccess(input.oldCode, input.profileCode)
        validate(input)

        val event = input.toEvent()
        // The port's return value is not used, and reaching this line means validation passed.
        renameFunctionPort.handle(event)

        return RenameFunctionResult.SUCCESS
    }

    private fun validate(command: RenameFunctionCommand) {
        val checkedRights = getCheckedRights(command)
        val possibleExistingCode = existFunctionPort.handle(ExistFunctionEvent(command.newCode, command.profileCode))
        val validationResult = RenameFunctionValidator(
            command = command,
            checkedRights = checkedRights,
            possibleExistingCode = possibleExistingCode
        ).validate()
        // Only an error result throws; any other result lets the rename go ahead.
        if (validationResult.isError()) {
            throw FunctionBusinessValidationException(validationResult)
        }
    }

    /**
     * Returns null when no access categories are cached for the new code, and otherwise one
     * CheckRightResult per write tag in tag order. An empty tag list gives an empty list rather
     * than null.
     */
    private fun getCheckedRights(command: RenameFunctionCommand): List<CheckRightResult>? {
        val event = GetCachedFunctionAccessCategoriesEvent(command.newCode)
        val result = getCachedFunctionAccessCategoriesPort.handle(event)

        return if (result != null) {
            // The sequence calls hasRight lazily, once per tag, and toList forces every call
            // before the list is returned.
            val checkRightList = result
                .writeAccessControlTags
                .asSequence()
                .map { CheckRightEvent(it) }
                .map { checkRightPort.hasRight(it) }
                .toList()

            checkRightList
        } else null
    }
}
