/*
 * Deletes a role by code: it looks the role up with getOrThrow, deletes it by its id, and turns
 * only the role-in-use failure into CannotDeleteUsedRoleException.
 */
package pl.dormezo.hyperon.studio.adapter.role

import pl.dormezo.hyperon.common.security.SystemRoleManagementService
import pl.dormezo.hyperon.studio.adapter.core.role.SystemRoleManagementServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.CannotDeleteUsedRoleException
import pl.dormezo.hyperon.studio.app.role.out.port.DeleteRoleEvent
import pl.dormezo.hyperon.studio.app.role.out.port.DeleteRolePort

class DeleteRoleAdapter(
    private val systemRoleManagementServiceWrapper: SystemRoleManagementServiceWrapper,
) : DeleteRolePort {

    override fun handle(event: DeleteRoleEvent) {
        kotlin.runCatching { systemRoleManagementServiceWrapper.getOrThrow(event.code) }
            .mapCatching { systemRoleManagementServiceWrapper.delete(it.id) }
            .onFailure { if (it is SystemRoleManagementService.SystemRoleIsUsedException) throw CannotDeleteUsedRoleException(event.code, it) }
            .getOrThrow()
    }
}
