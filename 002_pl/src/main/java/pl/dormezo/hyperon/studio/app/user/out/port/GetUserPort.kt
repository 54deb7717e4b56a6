/*
 * Returns a non-null User for a GetUserEvent, so null cannot mean not found.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

import pl.dormezo.hyperon.studio.domain.user.User

interface GetUserPort {

    fun handle(event: GetUserEvent): User
}
