/*
 * Deletes a user softly. The user is loaded by login, its status is set to CLOSED, and the changed
 * user is saved back through update rather than removed.
 */
package pl.dormezo.hyperon.studio.adapter.user

import pl.dormezo.hyperon.common.security.domain.UserStatus
import pl.dormezo.hyperon.common.security.dto.SystemUser
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.app.user.out.port.DeleteUserEvent
import pl.dormezo.hyperon.studio.app.user.out.port.DeleteUserPort

class DeleteUserAdapter(
    private val userManagementServiceWrapper: UserManagementServiceWrapper
) : DeleteUserPort {
    override fun handle(event: DeleteUserEvent) {
        val user = userManagementServiceWrapper.findByLoginOrThrow(event.userLogin)

        user.markAsClosed()

        userManagementServiceWrapper.update(user)
    }

    /**
     * This private extension changes only the status field; every other field keeps the value it
     * was loaded with.
     */
    private fun SystemUser.markAsClosed() {
        status = UserStatus.CLOSED
    }
}
