/*
 * Exports one historical version of a function, identified by its code and a history event id.
 * After an access check that takes no arguments, it loads the function's whole history through one
 * port and picks the matching entry. It then passes that entry to the export port and wraps the
 * port's output in the result.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.exception.FunctionNotFoundStudioException
import pl.dormezo.hyperon.studio.app.function.dto.ExportHistoricalFunctionCommand
import pl.dormezo.hyperon.studio.app.function.dto.ExportHistoricalFunctionResult
import pl.dormezo.hyperon.studio.app.function.out.port.ExportHistoricalFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.ExportHistoricalFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionHistoryEvent
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionHistoryPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.commons.Operation
import pl.dormezo.hyperon.studio.domain.function.StudioFunctionHistoryEvent

internal class ExportHistoricalFunctionUseCase(
    private val getFunctionHistoryPort: GetFunctionHistoryPort,
    private val exportHistoricalFunctionPort: ExportHistoricalFunctionPort,
    private val authorizationFacade: AuthorizationFacade
) :
    UseCase<ExportHistoricalFunctionCommand, ExportHistoricalFunctionResult> {

    override fun handle(input: ExportHistoricalFunctionCommand): ExportHistoricalFunctionResult =
        with(input) {
            authorizationFacade.checkExportHistoricalFunctionAccess()
            // The history is fetched by code alone, and the event id is matched in memory
            // afterwards.
            val event = getFunctionHistoryPort.handle(GetFunctionHistoryEvent(code)).findOrThrow(eventId, code)

            // The export port receives the found entry's functionId under the eventId field, not
            // the id the caller passed.
            ExportHistoricalFunctionResult(
                exportHistoricalFunctionPort.handle(
                    ExportHistoricalFunctionEvent(
                        eventId = event.functionId,
                        code = code
                    )
                )
            )
        }

    /**
     * Returns the first entry whose id equals eventId and whose operation is not DELETE. For
     * example, if entry 7 is a DELETE, asking for 7 throws FunctionNotFoundStudioException(7,
     * code). The same happens for an id missing from the list or an empty history.
     */
    private fun List<StudioFunctionHistoryEvent>.findOrThrow(eventId: Int, code: String) =
        this.firstOrNull { it.id == eventId && it.operation != Operation.DELETE }
            ?: throw FunctionNotFoundStudioException(eventId, code)
}
