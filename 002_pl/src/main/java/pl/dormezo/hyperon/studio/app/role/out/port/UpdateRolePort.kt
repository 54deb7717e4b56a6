/*
 * Outbound contract that applies a role update and returns nothing to the caller.
 */
package pl.dormezo.hyperon.studio.app.role.out.port

interface UpdateRolePort {
    fun handle(event: UpdateRoleEvent)
}
