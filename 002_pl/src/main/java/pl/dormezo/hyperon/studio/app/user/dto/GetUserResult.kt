/*
 * Describes one user, built from a domain User by the companion from method.
 */
package pl.dormezo.hyperon.studio.app.user.dto

import pl.dormezo.hyperon.studio.domain.user.Status
import pl.dormezo.hyperon.studio.domain.user.User

data class GetUserResult(
    val userLogin: String,
    val firstName: String,
    val lastName: String,
    val email: String?,
    val status: Status,
    val roles: Set<String>
) {
    companion object {
        /**
         * Copies fields one by one; createdDate is left out, unlike the list's nested result.
         */
        fun from(user: User) =
            GetUserResult(
                user.userLogin,
                user.firstName,
                user.lastName,
                user.email,
                user.status,
                user.roles
            )
    }
}
