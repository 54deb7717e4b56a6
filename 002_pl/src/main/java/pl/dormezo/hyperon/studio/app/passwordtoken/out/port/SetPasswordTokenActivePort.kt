/*
 * Outbound hook that marks the token named in the event as active.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken.out.port

interface SetPasswordTokenActivePort {
    fun handle(setPasswordTokenActiveEvent: SetPasswordTokenActiveEvent)
}
