/*
 * Carries the email address for which a password token is saved.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.dto

data class SavePasswordTokenCommand(val email: String)
