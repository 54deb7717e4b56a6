/*
 * Lists and clears the query statistics of the process-wide JdbcProfiler singleton. Each entry
 * maps to a GetJdbcUsageResult with its SQL id, text, total time, average and count.
 */
package pl.dormezo.hyperon.studio.adapter.core.profiler

import pl.dormezo.hyperon.runtime.profiler.jdbc.JdbcProfiler
import pl.dormezo.hyperon.studio.app.profiler.dto.GetJdbcUsageResult

class JdbcProfilerWrapper {

    fun usageSummary(): List<GetJdbcUsageResult> = JdbcProfiler.getSingleton().queryStats.map {
        GetJdbcUsageResult(it.sqlUid, it.sql, it.totalTime, it.avg, it.count)
    }

    fun clear() = JdbcProfiler.getSingleton().clear()
}
