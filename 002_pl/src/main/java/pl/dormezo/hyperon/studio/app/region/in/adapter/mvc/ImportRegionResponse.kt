/*
 * Wraps the status of a region import result as the MVC reply; from passes it through as is.
 */
package pl.dormezo.hyperon.studio.app.region.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.region.dto.ImportRegionResult

data class ImportRegionResponse(val status: Status) {
    companion object {
        fun from(result: ImportRegionResult) = ImportRegionResponse(result.status)
    }
}
