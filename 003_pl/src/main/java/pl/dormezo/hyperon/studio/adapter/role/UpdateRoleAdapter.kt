/*
 * Applies an update event to a stored role: the role is looked up by its current code, its code,
 * description and rights are replaced with the event's values, then it is saved.
 */
package pl.dormezo.hyperon.studio.adapter.role

import pl.dormezo.hyperon.studio.adapter.core.role.SystemRoleManagementServiceWrapper
import pl.dormezo.hyperon.studio.app.role.out.port.UpdateRoleEvent
import pl.dormezo.hyperon.studio.app.role.out.port.UpdateRolePort

class UpdateRoleAdapter(
    private val systemRoleManagementServiceWrapper: SystemRoleManagementServiceWrapper,
    private val grantsService: GrantsService
) : UpdateRolePort {

    override fun handle(event: UpdateRoleEvent) {
        systemRoleManagementServiceWrapper.getOrThrow(event.code).let { role ->
            role.code = event.newCode
            role.description = event.description
            // Grants are resolved before update(), so a throwing lookup stops the save.
            role.rights = grantsService.getGrantsByCodesOrThrow(event.grants)
            systemRoleManagementServiceWrapper.update(role)
        }
    }
}
