/*
 * Status of clearing JDBC usage; SUCCESS is a shared instance holding Status.SUCCESS.
 */
package pl.dormezo.hyperon.studio.app.profiler.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class ClearJdbcUsageResult(val status: Status) {
    companion object {
        val SUCCESS = ClearJdbcUsageResult(Status.SUCCESS)
    }
}
