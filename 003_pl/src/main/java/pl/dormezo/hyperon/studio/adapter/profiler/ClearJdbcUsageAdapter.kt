/*
 * Serves the clear-JDBC-usage port by calling clear on the JDBC profiler wrapper, ignoring the
 * event and returning nothing to the caller.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import pl.dormezo.hyperon.studio.adapter.core.profiler.JdbcProfilerWrapper
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearJdbcUsageEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearJdbcUsagePort

class ClearJdbcUsageAdapter(
    private val jdbcProfilerWrapper: JdbcProfilerWrapper
) : ClearJdbcUsagePort {

    override fun handle(event: ClearJdbcUsageEvent) {
        jdbcProfilerWrapper.clear()
    }
}
