/*
 * Looks up a user by login and returns it mapped to the domain User. A missing login ends in
 * UserNotFoundException carrying that login.
 */
package pl.dormezo.hyperon.studio.adapter.user

import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.exception.UserNotFoundException
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserEvent
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserPort
import pl.dormezo.hyperon.studio.domain.user.User

class GetUserAdapter(
    private val userManagementServiceWrapper: UserManagementServiceWrapper
) : GetUserPort {
    /**
     * Mapping happens only for a found user; the elvis operator turns a null lookup into the
     * exception.
     */
    override fun handle(event: GetUserEvent): User =
        userManagementServiceWrapper.findByLogin(event.userLogin)
            ?.let { UserMapper.toUser(it) }
            ?: throw UserNotFoundException(event.userLogin)
}
