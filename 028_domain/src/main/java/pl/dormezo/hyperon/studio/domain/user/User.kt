/*
 * Read-only user account snapshot: login, names, optional email, password, status, role names as
 * strings, and creation time.
 */
package pl.dormezo.hyperon.studio.domain.user

import java.time.LocalDateTime

class User(
    val userLogin: String,
    val firstName: String,
    val lastName: String,
    val email: String?,
    val password: String,
    val status: Status,
    val roles: Set<String>,
    val createdDate: LocalDateTime
)
