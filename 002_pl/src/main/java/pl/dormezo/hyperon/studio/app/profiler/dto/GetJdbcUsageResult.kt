package pl.dormezo.hyperon.studio.app.profiler.dto

/**
 * One recorded SQL statement: its id, text, summed time, average time and number of executions.
 */
data class GetJdbcUsageResult(
    val sqlUid: Int,
    val sql: String,
    val totalTime: Long,
    val avg: Double,
    val count: Int
)
