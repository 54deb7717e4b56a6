/*
 * Answers a JDBC-usage request with the usage summary list from the JDBC profiler wrapper, passed
 * on without filtering or reordering; the event itself is not read.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import pl.dormezo.hyperon.studio.adapter.core.profiler.JdbcProfilerWrapper
import pl.dormezo.hyperon.studio.app.profiler.dto.GetJdbcUsageResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetJdbcUsageEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetJdbcUsagePort

internal class GetJdbcUsageAdapter(
    private val jdbcProfilerWrapper: JdbcProfilerWrapper
) : GetJdbcUsagePort {

    override fun handle(event: GetJdbcUsageEvent): List<GetJdbcUsageResult> = jdbcProfilerWrapper.usageSummary()

}
