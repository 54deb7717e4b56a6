/*
 * Returns a List of User for a GetUserListEvent, which carries no filter.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

import pl.dormezo.hyperon.studio.domain.user.User

interface GetUserListPort {

    fun handle(event: GetUserListEvent): List<User>
}
