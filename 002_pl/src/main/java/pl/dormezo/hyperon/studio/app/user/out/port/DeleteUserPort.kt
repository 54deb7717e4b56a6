/*
 * Accepts a DeleteUserEvent and returns nothing to the caller.
 */
package pl.dormezo.hyperon.studio.app.user.out.port

interface DeleteUserPort {

    fun handle(event: DeleteUserEvent)
}
