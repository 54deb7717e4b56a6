/*
 * Accepts a CreateUserEvent and returns nothing to the caller.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

interface CreateUserPort {

    fun handle(event: CreateUserEvent)
}
