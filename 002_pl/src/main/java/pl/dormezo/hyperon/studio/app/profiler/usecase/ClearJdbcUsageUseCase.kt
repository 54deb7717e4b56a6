/*
 * Clears recorded JDBC usage for the profiler by checking profiler access and then sending a
 * ClearJdbcUsageEvent, built with no arguments, to the port.
 */
package pl.dormezo.hyperon.studio.app.profiler.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearJdbcUsageCommand
import pl.dormezo.hyperon.studio.app.profiler.dto.ClearJdbcUsageResult
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearJdbcUsageEvent
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearJdbcUsagePort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

class ClearJdbcUsageUseCase(
    private val clearJdbcUsagePort: ClearJdbcUsagePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<ClearJdbcUsageCommand, ClearJdbcUsageResult> {

    override fun handle(input: ClearJdbcUsageCommand): ClearJdbcUsageResult {
        authorizationFacade.checkProfilerAccess()
        clearJdbcUsagePort.handle(ClearJdbcUsageEvent())

        // Returned whenever the access check and the port call both return normally; the command's
        // contents play no part.
        return ClearJdbcUsageResult.SUCCESS
    }
}
