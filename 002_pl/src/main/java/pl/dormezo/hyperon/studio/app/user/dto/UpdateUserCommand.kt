/*
 * Carries the current login, a new login that may differ, profile fields and role names. Here
 * status is the domain user Status, not the common one.
 */
package pl.dormezo.hyperon.studio.app.user.dto

import pl.dormezo.hyperon.studio.domain.user.Status

@Suppress("unused")
data class UpdateUserCommand(
    val userLogin: String,
    val newUserLogin: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val status: Status,
    val roles: Set<String>
)
