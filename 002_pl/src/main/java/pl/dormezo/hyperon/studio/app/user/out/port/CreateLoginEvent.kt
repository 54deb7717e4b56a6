/*
 * Pairs a user login with a LoginEventType value, and data-class equality compares both fields.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

data class CreateLoginEvent(val userLogin: String, val type: LoginEventType)
