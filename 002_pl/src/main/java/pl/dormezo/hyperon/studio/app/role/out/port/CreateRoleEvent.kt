/*
 * Carries the data for creating a role from the inbound command to the outbound create port.
 */
package pl.dormezo.hyperon.studio.app.role.out.port

import pl.dormezo.hyperon.studio.app.role.dto.CreateRoleCommand

data class CreateRoleEvent(
    val code: String,
    val description: String?,
    val grants: Set<String>
) {
    companion object {
        /**
         * Copies code, description and grants unchanged; description may be null.
         */
        fun from(input: CreateRoleCommand) = CreateRoleEvent(
            code = input.code,
            description = input.description,
            grants = input.grants
        )
    }
}
