/*
 * Identifies by login the single user to delete.
 */
package pl.dormezo.hyperon.studio.app.user.dto

data class DeleteUserCommand(
    val userLogin: String,
)
