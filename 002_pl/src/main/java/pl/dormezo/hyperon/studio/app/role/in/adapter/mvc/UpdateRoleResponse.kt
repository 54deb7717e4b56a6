/*
 * Wraps the status of a role update result so the MVC adapter can return it as its response.
 */
package pl.dormezo.hyperon.studio.app.role.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.role.dto.UpdateRoleResult

data class UpdateRoleResponse(val status: Status) {
    companion object {
        fun from(result: UpdateRoleResult) = UpdateRoleResponse(result.status)
    }
}
