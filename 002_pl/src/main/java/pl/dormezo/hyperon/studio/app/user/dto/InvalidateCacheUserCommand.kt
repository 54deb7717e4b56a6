/*
 * Command holding only the login of the user it targets.
 */
package pl.dormezo.hyperon.studio.app.user.dto

data class InvalidateCacheUserCommand(val userLogin: String)
