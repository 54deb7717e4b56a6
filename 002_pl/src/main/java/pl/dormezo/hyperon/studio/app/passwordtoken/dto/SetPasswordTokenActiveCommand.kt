/*
 * Carries only the token string whose active state is to be set.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.dto

data class SetPasswordTokenActiveCommand(
        val token: String
)
