/*
 * Outgoing boundary whose handle accepts a CreateProfileEvent and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.profile.out.port

interface CreateProfilePort {
    fun handle(event: CreateProfileEvent)
}
