/*
 * Returns JDBC usage records for the profiler. After checkProfilerAccess, it sends a fresh
 * GetJdbcUsageEvent to the outbound port and returns the port's list unchanged.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.GetJdbcUsageQuery
import pl.dormezo.hyperon.studio.app.profiler.dto.GetJdbcUsageResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetJdbcUsageEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetJdbcUsagePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class GetJdbcUsageUseCase(
    private val getJdbcUsagePort: GetJdbcUsagePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetJdbcUsageQuery, List<GetJdbcUsageResult>> {
    override fun handle(input: GetJdbcUsageQuery): List<GetJdbcUsageResult> {
        // The check runs first, and the query supplies no data to the event that follows.
        authorizationFacade.checkProfilerAccess()
        val event = GetJdbcUsageEvent()
        return getJdbcUsagePort.handle(event)
    }
}
