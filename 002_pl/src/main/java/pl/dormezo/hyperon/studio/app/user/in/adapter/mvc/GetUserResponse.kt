/*
 * Turns one user's details into the MVC reply; unlike the user list entry it carries no creation
 * date.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.user.dto.GetUserResult
import pl.dormezo.hyperon.studio.domain.user.Status

data class GetUserResponse(
    val userLogin: String,
    val firstName: String,
    val lastName: String,
    val email: String?,
    val status: Status,
    val roles: Set<String>
) {
    companion object {
        /**
         * Arguments are positional, so their order must match the constructor's parameter order.
         */
        fun from(result: GetUserResult) = GetUserResponse(
            result.userLogin,
            result.firstName,
            result.lastName,
            result.email,
            result.status,
            result.roles
        )
    }
}
