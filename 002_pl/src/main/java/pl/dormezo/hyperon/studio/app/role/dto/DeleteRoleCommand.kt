/*
 * Input for deleting a role, which names the role by its code alone.
 */
package pl.dormezo.hyperon.studio.app.role.dto

data class DeleteRoleCommand(val code: String)
