/*
 * Asks the output port for a user, which it identifies by email address.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

data class GetUserByEmailEvent(val email: String)
