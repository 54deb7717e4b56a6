/*
 * Wraps the status of an update-matrix result for the web layer; from copies only that status into
 * the response.
 */
package pl.dormezo.hyperon.studio.app.matrix.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixResult

data class UpdateMatrixResponse(
    val status: Status,
) {
    companion object {
        fun from(result: UpdateMatrixResult) = UpdateMatrixResponse(
            status = result.status,
        )
    }
}
