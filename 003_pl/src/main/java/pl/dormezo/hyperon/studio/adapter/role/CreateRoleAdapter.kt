/*
 * Creates a system role from a CreateRoleEvent by rejecting a code that already resolves to a
 * role, then resolving each requested grant code to a right, and only then building the SystemRole
 * and passing it to the wrapper's create. Because both checks come first, a duplicate code or an
 * unknown grant throws before anything is written.
 */
package pl.dormezo.hyperon.studio.adapter.role

import pl.dormezo.hyperon.common.security.dto.SystemRole
import pl.dormezo.hyperon.studio.adapter.core.role.SystemRoleManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.role.exception.RoleAlreadyExistsException
import pl.dormezo.hyperon.studio.app.role.out.port.CreateRoleEvent
import pl.dormezo.hyperon.studio.app.role.out.port.CreateRolePort

class CreateRoleAdapter(
    private val systemRoleManagementServiceWrapper: SystemRoleManagementServiceWrapper,
    private val grantsService: GrantsService,
) : CreateRolePort {

    override fun handle(event: CreateRoleEvent) {
        validateIfCodeUsed(event.code)

        val role = SystemRole()
            .apply {
                code = event.code
                description = event.description
                rights = grantsService.getGrantsByCodesOrThrow(event.grants)
            }

        systemRoleManagementServiceWrapper.create(role)
    }

    private fun validateIfCodeUsed(code: String) {
        // Any non-null result from get means the code is taken; only a null lets creation
        // continue.
        systemRoleManagementServiceWrapper.get(code)?.let { throw RoleAlreadyExistsException(code) }
    }
}
