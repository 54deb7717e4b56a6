/*
 * Holds the data to create a user. The password may be null, and because roles is a Set, duplicate
 * role names collapse.
 */
package pl.dormezo.hyperon.studio.app.user.dto

import pl.dormezo.hyperon.studio.domain.user.vo.InitialPasswordStatus

data class CreateUserCommand(
    val userLogin: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    val password: String?,
    val initialPasswordStatus: InitialPasswordStatus,
    val roles: Set<String>,
)
