/*
 * Result of a role update, holding only its status, with SUCCESS as one shared instance.
 */
package pl.dormezo.hyperon.studio.app.role.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class UpdateRoleResult(val status: Status) {
    companion object {
        val SUCCESS = UpdateRoleResult(Status.SUCCESS)
    }
}
