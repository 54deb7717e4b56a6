/*
 * Checks export access for the command's profile, then converts the command with toEvent and
 * passes it to the export port, whose return value is the use case result unchanged.
 */
package pl.dormezo.hyperon.studio.app.region.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.region.dto.ExportRegionCommand
import pl.dormezo.hyperon.studio.app.region.dto.ExportRegionResult
import pl.dormezo.hyperon.studio.app.region.out.port.ExportRegionPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class ExportRegionUseCase(
    private val exportRegionPort: ExportRegionPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ExportRegionCommand, ExportRegionResult> {

    override fun handle(input: ExportRegionCommand) =
        input
            .apply { authorizationFacade.checkExportRegionAccess(profileCode) }
            .run {
                toEvent().let(exportRegionPort::handle)
            }
}
