/*
 * Names the user by login and carries the password to set.
 */
package pl.dormezo.hyperon.studio.app.user.dto

data class ChangeUserPasswordCommand(
    val userLogin: String,
    val newPassword: String,
)
