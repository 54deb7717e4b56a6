/*
 * Wraps the login taken from a GetUserQuery, and from copies only that field.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

import pl.dormezo.hyperon.studio.app.user.dto.GetUserQuery

data class GetUserEvent(val userLogin: String) {

    companion object {

        fun from(input: GetUserQuery): GetUserEvent = GetUserEvent(input.userLogin)
    }
}
