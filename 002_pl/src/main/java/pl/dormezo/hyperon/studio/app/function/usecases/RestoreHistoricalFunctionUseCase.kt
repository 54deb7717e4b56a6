/*
 * Restores a function's body and arguments from one of its history entries and saves the result as
 * an update. handle runs a fixed sequence: access check, load the current function for the
 * command's code and profile, read that function's history, pick the requested entry, load the
 * historical snapshot it points to, then send an UpdateFunctionEvent to the update port. Any step
 * that throws stops the sequence, so nothing is written when the entry is missing.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.exception.FunctionNotFoundStudioException
import pl.dormezo.hyperon.studio.app.function.SupportedFunctionTypeFacade
import pl.dormezo.hyperon.studio.app.function.dto.RestoreHistoricalFunctionResult
import pl.dormezo.hyperon.studio.app.function.dto.RestoreHistoricalFunctionsCommand
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionHistoryEvent
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionHistoryPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetHistoricalFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.GetHistoricalFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.UpdateFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.UpdateFunctionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.commons.Operation
import pl.dormezo.hyperon.studio.domain.function.StudioFunction
import pl.dormezo.hyperon.studio.domain.function.StudioFunctionHistoryEvent
import pl.dormezo.hyperon.studio.domain.function.vo.Description

class RestoreHistoricalFunctionUseCase(
    private val getFunctionPort: GetFunctionPort,
    private val getFunctionHistoryPort: GetFunctionHistoryPort,
    private val getHistoricalFunctionPort: GetHistoricalFunctionPort,
    private val updateFunctionPort: UpdateFunctionPort,
    private val authorizationFacade: AuthorizationFacade,
    private val supportedFunctionTypeFacade: SupportedFunctionTypeFacade,
) : UseCase<RestoreHistoricalFunctionsCommand, RestoreHistoricalFunctionResult> {

    override fun handle(input: RestoreHistoricalFunctionsCommand): RestoreHistoricalFunctionResult {
        checkAccess()
        val function = getFunction(input)
        val historicalFunctionEvent = findHistoricalFunctionEvent(function, input)
        val historicalFunction = getHistoricalFunction(historicalFunctionEvent)
        // The merged event keeps the current function's identity and metadata and takes only body
        // and arguments from the snapshot.
        val updateEvent = prepareEventWithHistoricalData(function, historicalFunction, input)
        handle(updateEvent)

        return RestoreHistoricalFunctionResult.SUCCESS
    }

    private fun prepareEventWithHistoricalData(
        function: StudioFunction,
        historicalFunction: StudioFunction,
        input: RestoreHistoricalFunctionsCommand,
    ): UpdateFunctionEvent {
        // Code, type, description and tags come from the current function, so a restore never
        // renames, retypes or retags it; a null description becomes an empty Description.
        return UpdateFunctionEvent(
            code = function.code.code,
            type = function.type,
            description = function.description ?: Description(""),
            body = historicalFunction.body.body,
            arguments = historicalFunction.arguments,
            tags = function.tags,
            profileCode = input.profileCode,
            supportedFunctionTypes = supportedFunctionTypeFacade.supportedTypes()
        )
    }

    private fun handle(event: UpdateFunctionEvent) {
        updateFunctionPort.handle(event)
    }

    private fun getHistoricalFunction(historicalFunctionEvent: StudioFunctionHistoryEvent): StudioFunction {
        // The snapshot is looked up by the history entry's functionId, not by the function code.
        val getHistoricalFunctionEvent = GetHistoricalFunctionEvent(historicalFunctionEvent.functionId)
        return getHistoricalFunctionPort.handle(getHistoricalFunctionEvent)
    }

    private fun findHistoricalFunctionEvent(
        function: StudioFunction,
        input: RestoreHistoricalFunctionsCommand,
    ): StudioFunctionHistoryEvent {
        // History is requested with the stored function's code, so the lookup uses the code the
        // function port returned rather than the raw command value.
        val event = GetFunctionHistoryEvent(function.code.code)
        val history = getFunctionHistoryPort.handle(event)
        return history
            .findOrThrow(input.code, input.eventId)
    }

    private fun getFunction(input: RestoreHistoricalFunctionsCommand): StudioFunction {
        val event = GetFunctionEvent(input.code, input.profileCode)
        return getFunctionPort.handle(event)
    }

    private fun checkAccess() {
        authorizationFacade.checkRestoreHistoricalFunctionAccess()
    }

    /**
     * Returns the first entry whose id equals eventId and whose operation is not DELETE. For
     * example, if entry 7 is a DELETE, asking for 7 throws even though the id exists. The code
     * parameter only fills the exception.
     */
    private fun List<StudioFunctionHistoryEvent>.findOrThrow(
        code: String,
        eventId: Int,
    ): StudioFunctionHistoryEvent {
        return this.firstOrNull { it.id == eventId && it.operation != Operation.DELETE }
            ?: throw FunctionNotFoundStudioException(eventId, code)
    }

}
