/*
 * Outbound hook that applies a password change described by an event.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.out.port

interface ChangePasswordByTokenPort {
    fun handle(changePasswordByTokenEvent: ChangePasswordByTokenEvent)
}
