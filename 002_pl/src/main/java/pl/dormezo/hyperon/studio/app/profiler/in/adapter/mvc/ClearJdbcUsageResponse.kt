/*
 * Turns a result from clearing JDBC usage into an HTTP response, carrying over only its status
 * field.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearJdbcUsageResult

data class ClearJdbcUsageResponse(val status: Status) {
    companion object {
        fun from(result: ClearJdbcUsageResult) = ClearJdbcUsageResponse(result.status)
    }
}
