/*
 * Outcome of deleting runtime tokens, reduced to a status; SUCCESS is a shared, ready-made
 * instance.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.dto

import pl.dormezo.hyperon.studio.app.common.Status

class DeleteRuntimeTokenListResult(
    val status: Status
) {
    companion object {
        val SUCCESS = DeleteRuntimeTokenListResult(Status.SUCCESS)
    }
}
