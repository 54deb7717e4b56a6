/*
 * Event that names, by its token string, which password token to activate.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.out.port

data class SetPasswordTokenActiveEvent(
    val token: String
)
