/*
 * Result of deleting a role, holding only a status; SUCCESS is one shared instance for the
 * successful case.
 */
package pl.dormezo.hyperon.studio.app.role.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class DeleteRoleResult(val status: Status) {
    companion object {
        val SUCCESS = DeleteRoleResult(Status.SUCCESS)
    }
}
