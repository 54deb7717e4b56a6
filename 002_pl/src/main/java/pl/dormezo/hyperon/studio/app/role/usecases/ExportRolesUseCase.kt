/*
 * Exports roles after checking export access and returns the port's ExportRolesResult unchanged.
 * Unlike create, delete and update, no event is built here: the port is called with no arguments,
 * so what is exported and in what form is decided entirely by the port.
 */
package pl.dormezo.hyperon.studio.app.role.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ExportRolesCommand
import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ExportRolesResult
import pl.dormezo.hyperon.studio.app.role.out.port.ExportRolesPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class ExportRolesUseCase : UseCase<ExportRolesCommand, ExportRolesResult> {

    constructor(exportRolesPort: ExportRolesPort, authorizationFacade: AuthorizationFacade) : super() {
        this.exportRolesPort = exportRolesPort
        this.authorizationFacade = authorizationFacade
    }

    private val exportRolesPort: ExportRolesPort
    private val authorizationFacade: AuthorizationFacade
    override fun handle(input: ExportRolesCommand): ExportRolesResult {
        authorizationFacade.checkExportRolesAccess()
        return exportRolesPort.handle()
    }
}
