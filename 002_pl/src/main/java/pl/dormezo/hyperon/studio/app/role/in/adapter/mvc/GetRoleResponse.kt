/*
 * Maps each role in a list result to a response object that carries its code, description,
 * creation date and grants. The schema annotation documents the date as a string.
 */
package pl.dormezo.hyperon.studio.app.role.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.media.Schema
import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.app.role.dto.GetRoleListResult

data class GetRoleResponse(
    val code: String,
    val description: String?,
    @field:Schema(implementation = String::class, example = "2023-03-28T11:55:02.941")
    val createDate: LocalDateTime,
    val grants: List<String>
) {
    companion object {
        fun from(result: GetRoleListResult): List<GetRoleResponse> {
            val roles = result.list;
            // The mapping keeps the list order, and an empty result list yields an empty response
            // list.
            return roles.map {
                GetRoleResponse(
                    code = it.code,
                    description = it.description,
                    createDate = it.createDate,
                    grants = it.grants
                )
            }
        }
    }

}
