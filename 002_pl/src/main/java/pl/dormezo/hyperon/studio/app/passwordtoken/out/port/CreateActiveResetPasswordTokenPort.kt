/*
 * Outbound hook that creates an active reset token and returns a String.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.out.port

interface CreateActiveResetPasswordTokenPort {
    fun handle(createActiveResetPasswordTokenEvent: CreateActiveResetPasswordTokenEvent): String
}
