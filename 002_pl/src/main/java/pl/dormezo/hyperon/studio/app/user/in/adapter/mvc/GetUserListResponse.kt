/*
 * Turns the user list result into the MVC reply, one response per user with login, names, email,
 * status, role names and creation date. The Schema annotation documents createdDate in the API
 * description as a string of the shown ISO form rather than as an object.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.app.user.dto.GetUserListResult
import pl.dormezo.hyperon.studio.domain.user.Status

data class GetUserListResponse(
    val userLogin: String,
    val firstName: String,
    val lastName: String,
    val email: String?,
    val status: Status,
    val roles: Set<String>,
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val createdDate: LocalDateTime
) {
    companion object {
        /**
         * Returns a plain list, not a wrapper object; users keep the result's order, and an empty
         * result gives an empty list.
         */
        fun from(result: GetUserListResult): List<GetUserListResponse> = result.list.map {
            GetUserListResponse(it.userLogin, it.firstName, it.lastName, it.email, it.status, it.roles, it.createdDate)
        }
    }
}
