/*
 * Outbound contract that turns a list request into domain Role objects.
 */
package pl.dormezo.hyperon.studio.app.role.out.port

import pl.dormezo.hyperon.studio.domain.role.Role

fun interface GetRoleListPort {
    fun handle(event: GetRoleListEvent): List<Role>
}
