/*
 * Builds the reply to a token-list deletion, exposing only the status copied from a
 * DeleteRuntimeTokenListResult.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.dto

import pl.dormezo.hyperon.studio.app.common.Status

class DeleteRuntimeTokenListResponse(
    val status: Status
) {
    companion object {
        fun from(result: DeleteRuntimeTokenListResult) = DeleteRuntimeTokenListResponse(result.status)
    }
}
