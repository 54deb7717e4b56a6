/*
 * Web view of one recorded SQL statement; from copies its id, text, total and average time and
 * execution count positionally.
 */
package pl.dormezo.hyperon.studio.app.profiler.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.profiler.dto.GetJdbcUsageResult

data class GetJdbcUsageResponse(
    val sqlUid: Int,
    val sql: String,
    val totalTime: Long,
    val avg: Double,
    val count: Int
) {
    companion object {
        fun from(result: GetJdbcUsageResult) =
            GetJdbcUsageResponse(result.sqlUid, result.sql, result.totalTime, result.avg, result.count)
    }
}
