/*
 * Returns every user that findAll yields, each mapped to the domain User. The event's contents are
 * not read, and an empty result gives an empty list.
 */
package pl.dormezo.hyperon.studio.adapter.user

import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserListEvent
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserListPort
import pl.dormezo.hyperon.studio.domain.user.User

class GetUserListAdapter(
    private val userManagementServiceWrapper: UserManagementServiceWrapper
) : GetUserListPort {
    override fun handle(event: GetUserListEvent): List<User> =
        userManagementServiceWrapper.findAll()
            .map { UserMapper.toUser(it) }
}
