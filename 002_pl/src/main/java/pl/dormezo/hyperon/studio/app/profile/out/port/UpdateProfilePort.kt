/*
 * Outgoing boundary whose handle accepts an UpdateProfileEvent and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.profile.out.port

interface UpdateProfilePort {
    fun handle(event: UpdateProfileEvent)
}
