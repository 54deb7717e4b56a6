/*
 * Outbound contract that creates a role from a CreateRoleEvent and returns nothing to the caller.
 */
package pl.dormezo.hyperon.studio.app.role.out.port

interface CreateRolePort {
    fun handle(event: CreateRoleEvent)
}
