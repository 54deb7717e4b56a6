/*
 * Pairs a username with a password as one immutable value.
 */
package pl.dormezo.hyperon.studio.app.security.vo

data class UserLoginRequest(
    val username: String,
    val password: String
)
