/*
 * Lists roles for the role list query, each with its code, description, creation date and grant
 * codes. from keeps the roles in the given order and turns each role's grants into their codes.
 */
package pl.dormezo.hyperon.studio.app.role.dto

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.role.Role

data class GetRoleListResult(val list: List<RoleResult>) {

    /**
     * A role with the codes of its grants, sorted.
     */
    data class RoleResult(
        val code: String,
        val description: String?,
        val createDate: LocalDateTime,
        val grants: List<String>
    )

    companion object {
        /**
         * Grant codes are sorted in natural string order, so grants coded B and A come out as [A,
         * B]; an empty list of roles gives an empty list.
         */
        fun from(roles: List<Role>) = GetRoleListResult(
            roles.map { role ->
                RoleResult(role.code, role.description, role.createDate, role.grants.map { it.code }.sorted())
            }
        )
    }
}
