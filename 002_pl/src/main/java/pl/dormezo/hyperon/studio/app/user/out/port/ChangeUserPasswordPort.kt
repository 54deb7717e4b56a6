/*
 * Accepts a password-change event and returns nothing to the caller.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

interface ChangeUserPasswordPort {

    fun handle(event: ChangeUserPasswordEvent)
}
