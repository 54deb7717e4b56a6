/*
 * Returns a non-null User, so a missing match cannot be reported as null.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

import pl.dormezo.hyperon.studio.domain.user.User

interface GetUserByEmailPort {

    fun handle(event: GetUserByEmailEvent): User
}
