/*
 * Accepts a CreateLoginEvent and returns nothing to the caller.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

interface CreateLoginEventPort {

    fun handle(event: CreateLoginEvent)
}
