/*
 * Converts a list of domain User objects into one result of per-user summaries through the
 * companion from method.
 */
package pl.dormezo.hyperon.studio.app.user.dto

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.user.Status
import pl.dormezo.hyperon.studio.domain.user.User

data class GetUserListResult(val list: List<GetUserResult>) {
    /**
     * Unlike the top-level GetUserResult, this nested type also carries createdDate.
     */
    data class GetUserResult(
        val userLogin: String,
        val firstName: String,
        val lastName: String,
        val email: String?,
        val status: Status,
        val roles: Set<String>,
        val createdDate: LocalDateTime
    )

    companion object {
        /**
         * Maps users one to one in input order; an empty list yields an empty result.
         */
        fun from(list: List<User>) =
            GetUserListResult(
                list.map {
                    GetUserResult(
                        it.userLogin,
                        it.firstName,
                        it.lastName,
                        it.email,
                        it.status,
                        it.roles,
                        it.createdDate
                    )
                }
            )
    }
}
