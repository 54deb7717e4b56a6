/*
 * Updates a role: handle checks update-role access first, converts the command with
 * UpdateRoleEvent's companion from, sends the event to the update port and then returns the fixed
 * SUCCESS value. Because the check comes first, an exception from it leaves the port untouched; an
 * exception from the mapping or the port takes the place of the SUCCESS result.
 */
package pl.dormezo.hyperon.studio.app.role.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.role.dto.UpdateRoleCommand
import pl.dormezo.hyperon.studio.app.role.dto.UpdateRoleResult
import pl.dormezo.hyperon.studio.app.role.out.port.UpdateRoleEvent
import pl.dormezo.hyperon.studio.app.role.out.port.UpdateRolePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class UpdateRoleUseCase : UseCase<UpdateRoleCommand, UpdateRoleResult> {

    constructor(updateRolePort: UpdateRolePort, authorizationFacade: AuthorizationFacade) : super() {
        this.updateRolePort = updateRolePort
        this.authorizationFacade = authorizationFacade
    }

    private val updateRolePort: UpdateRolePort
    private val authorizationFacade: AuthorizationFacade
    override fun handle(input: UpdateRoleCommand): UpdateRoleResult {
        authorizationFacade.checkUpdateRoleAccess()
        val adapterEvent: UpdateRoleEvent = UpdateRoleEvent.Companion.from(input)
        updateRolePort.handle(adapterEvent)
        return UpdateRoleResult.SUCCESS
    }
}
