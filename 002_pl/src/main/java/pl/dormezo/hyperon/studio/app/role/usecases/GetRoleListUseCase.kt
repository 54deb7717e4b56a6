/*
 * Lists roles: after the get-roles access check, it sends a freshly built GetRoleListEvent to the
 * port and converts the port's reply into a GetRoleListResult through the result's companion from.
 */
package pl.dormezo.hyperon.studio.app.role.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.role.dto.GetRoleListQuery
import pl.dormezo.hyperon.studio.app.role.dto.GetRoleListResult
import pl.dormezo.hyperon.studio.app.role.out.port.GetRoleListEvent
import pl.dormezo.hyperon.studio.app.role.out.port.GetRoleListPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetRoleListUseCase : UseCase<GetRoleListQuery, GetRoleListResult> {

    constructor(getRoleListPort: GetRoleListPort, authorizationFacade: AuthorizationFacade) : super() {
        this.getRoleListPort = getRoleListPort
        this.authorizationFacade = authorizationFacade
    }

    private val getRoleListPort: GetRoleListPort
    private val authorizationFacade: AuthorizationFacade
    override fun handle(input: GetRoleListQuery): GetRoleListResult {
        authorizationFacade.checkGetRolesAccess()
        // The access check must stay ahead of this line so that the port is queried only after
        // access has been checked.
        return GetRoleListResult.Companion.from(getRoleListPort.handle(GetRoleListEvent()))
    }
}
