package pl.dormezo.hyperon.studio.app.role.dto

/**
 * code is the role's current code, newCode the one it gets (the same when it keeps its code).
 */
data class UpdateRoleCommand(
    val code: String,
    val newCode: String,
    val description: String?,
    val grants: Set<String>
)
