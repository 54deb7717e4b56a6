/*
 * Carries the email address to the port that saves password tokens.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.out.port

data class SavePasswordTokenEvent(val email: String)
