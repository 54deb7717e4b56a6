/*
 * Input for creating a role: its code, an optional description and its grants, held as a set so
 * each appears once.
 */
package pl.dormezo.hyperon.studio.app.role.dto

data class CreateRoleCommand(
    val code: String,
    val description: String?,
    val grants: Set<String>
)
