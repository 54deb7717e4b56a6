/*
 * Looks up a user by email and returns it mapped to the domain User. When no user matches, it
 * throws UserNotFoundException with the email as its argument.
 */
package pl.dormezo.hyperon.studio.adapter.user

import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.exception.UserNotFoundException
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserByEmailEvent
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserByEmailPort
import pl.dormezo.hyperon.studio.domain.user.User

class GetUserByEmailAdapter(
    private val userManagementServiceWrapper: UserManagementServiceWrapper
) : GetUserByEmailPort {

    override fun handle(event: GetUserByEmailEvent): User {
        // A null from findByEmail skips the mapping and reaches the throw.
        return userManagementServiceWrapper
            .findByEmail(event.email)
            ?.let { UserMapper.toUser(it) }
            ?: throw UserNotFoundException(event.email)
    }
}
