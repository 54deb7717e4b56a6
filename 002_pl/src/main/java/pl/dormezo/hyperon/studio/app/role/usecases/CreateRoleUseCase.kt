/*
 * Creates a role by first asking the authorization facade to check create-role access, then
 * converting the command into a CreateRoleEvent with that event's companion from, and passing the
 * event to the create port. The result is always SUCCESS once the port call returns; if the access
 * check throws, no event is built or sent.
 */
package pl.dormezo.hyperon.studio.app.role.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.role.dto.CreateRoleCommand
import pl.dormezo.hyperon.studio.app.role.dto.CreateRoleResult
import pl.dormezo.hyperon.studio.app.role.out.port.CreateRoleEvent
import pl.dormezo.hyperon.studio.app.role.out.port.CreateRolePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class CreateRoleUseCase : UseCase<CreateRoleCommand, CreateRoleResult> {

    constructor(createRolePort: CreateRolePort, authorizationFacade: AuthorizationFacade) : super() {
        this.createRolePort = createRolePort
        this.authorizationFacade = authorizationFacade
    }

    private val createRolePort: CreateRolePort
    private val authorizationFacade: AuthorizationFacade
    override fun handle(input: CreateRoleCommand): CreateRoleResult {
        authorizationFacade.checkCreateRoleAccess()
        val adapterEvent: CreateRoleEvent = CreateRoleEvent.Companion.from(input)
        createRolePort.handle(adapterEvent)
        return CreateRoleResult.SUCCESS
    }
}
