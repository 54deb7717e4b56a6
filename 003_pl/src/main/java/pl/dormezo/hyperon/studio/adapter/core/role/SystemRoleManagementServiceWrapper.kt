/*
 * Delegates role lookup, listing, creation, update and removal to SystemRoleManagementService,
 * renaming each call to a plain verb. Lookup by code comes in two forms: one returns null and one
 * fails.
 */
package pl.dormezo.hyperon.studio.adapter.core.role

import pl.dormezo.hyperon.common.security.SystemRoleManagementService
import pl.dormezo.hyperon.common.security.dto.SystemRole
import pl.dormezo.hyperon.studio.adapter.core.role.exception.RoleNotFoundException

@Suppress("unused")
class SystemRoleManagementServiceWrapper(private val systemRoleManagementService: SystemRoleManagementService) {

    fun get(roleCode: String): SystemRole? {
        return systemRoleManagementService.getRoleByCode(roleCode)
    }

    fun getOrThrow(roleCode: String): SystemRole {
        // A null lookup result becomes a RoleNotFoundException carrying the requested code, so
        // callers get a StudioException with ROLE_NOT_FOUND instead of having to check for null.
        return systemRoleManagementService.getRoleByCode(roleCode) ?: throw RoleNotFoundException(roleCode)
    }

    fun getRoles(): List<SystemRole> {
        return systemRoleManagementService.roles
    }

    fun create(systemRole: SystemRole) {
        systemRoleManagementService.add(systemRole)
    }

    fun delete(id: Int) {
        systemRoleManagementService.remove(id)
    }

    fun update(systemRole: SystemRole) {
        systemRoleManagementService.modify(systemRole)
    }
}
