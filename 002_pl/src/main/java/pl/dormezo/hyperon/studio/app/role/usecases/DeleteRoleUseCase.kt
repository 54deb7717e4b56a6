/*
 * Deletes a role in three ordered steps: it checks delete-role access through the authorization
 * facade, maps the command to a DeleteRoleEvent with the companion from, and hands that event to
 * the delete port. The result is always SUCCESS; if the check or the port throws, the call ends
 * with that exception instead.
 */
package pl.dormezo.hyperon.studio.app.role.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.role.dto.DeleteRoleCommand
import pl.dormezo.hyperon.studio.app.role.dto.DeleteRoleResult
import pl.dormezo.hyperon.studio.app.role.out.port.DeleteRoleEvent
import pl.dormezo.hyperon.studio.app.role.out.port.DeleteRolePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class DeleteRoleUseCase : UseCase<DeleteRoleCommand, DeleteRoleResult> {

    constructor(deleteRolePort: DeleteRolePort, authorizationFacade: AuthorizationFacade) : super() {
        this.deleteRolePort = deleteRolePort
        this.authorizationFacade = authorizationFacade
    }

    private val deleteRolePort: DeleteRolePort
    private val authorizationFacade: AuthorizationFacade
    override fun handle(input: DeleteRoleCommand): DeleteRoleResult {
        authorizationFacade.checkDeleteRoleAccess()
        val adapterEvent: DeleteRoleEvent = DeleteRoleEvent.Companion.from(input)
        deleteRolePort.handle(adapterEvent)
        return DeleteRoleResult.SUCCESS
    }
}
