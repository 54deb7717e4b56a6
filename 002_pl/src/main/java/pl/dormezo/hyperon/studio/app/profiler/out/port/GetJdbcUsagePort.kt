/*
 * Outbound handler returning JDBC usage as a list of results.
 */
package pl.dormezo.hyperon.studio.app.profiler.out.port

import pl.dormezo.hyperon.studio.app.profiler.dto.GetJdbcUsageResult

interface GetJdbcUsagePort {

    fun handle(event: GetJdbcUsageEvent): List<GetJdbcUsageResult>
}
