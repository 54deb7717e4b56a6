/*
 * Carries an update from the inbound command to the outbound update port, keeping the current code
 * and the replacement code as separate fields.
 */
package pl.dormezo.hyperon.studio.app.role.out.port

import pl.dormezo.hyperon.studio.app.role.dto.UpdateRoleCommand

data class UpdateRoleEvent(
    val code: String,
    val newCode: String,
    val description: String?,
    val grants: Set<String>
) {
    companion object {
        /**
         * Copies all four fields unchanged; description may be null.
         */
        fun from(input: UpdateRoleCommand) = UpdateRoleEvent(
            code = input.code,
            newCode = input.newCode,
            description = input.description,
            grants = input.grants
        )
    }
}
