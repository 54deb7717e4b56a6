/*
 * Outgoing boundary whose handle accepts a DeleteProfileEvent and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.profile.out.port

interface DeleteProfilePort {
    fun handle(event: DeleteProfileEvent)
}
