/*
 * Exports several functions in one call. After an access check, ExportManyFunctionEvent.from
 * converts the whole command into a port event, and the port's output is wrapped in an
 * ExportManyFunction result.
 */
package pl.dormezo.hyperon.studio.app.function.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.function.dto.ExportManyFunction
import pl.dormezo.hyperon.studio.app.function.dto.ExportManyFunctionCommand
import pl.dormezo.hyperon.studio.app.function.out.port.ExportManyFunctionEvent
import pl.dormezo.hyperon.studio.app.function.out.port.ExportManyFunctionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

internal class ExportManyFunctionUseCase(
    private val exportManyFunctionPort: ExportManyFunctionPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ExportManyFunctionCommand, ExportManyFunction> {

    override fun handle(input: ExportManyFunctionCommand): ExportManyFunction =
        with(input) {
            // This runs before the port is called, so an exception here prevents any export.
            authorizationFacade.checkExportFunctionsAccess()

            ExportManyFunction(
                exportManyFunctionPort.handle(ExportManyFunctionEvent.from(input))
            )
        }
}
