/*
 * Returns the status of importing a context, copied from the application result.
 */
package pl.dormezo.hyperon.studio.app.context.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.context.dto.ImportContextResult

data class ImportContextResponse(
    val status: Status
) {
    companion object {
        fun from(result: ImportContextResult) = ImportContextResponse(result.status)
    }
}
