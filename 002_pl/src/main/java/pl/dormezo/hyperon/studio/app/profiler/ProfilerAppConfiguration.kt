/*
 * Spring configuration that assembles the profiler's two facades from outbound ports injected by
 * the container. Each use case is built inline from one port plus the same AuthorizationFacade
 * instance, so the use cases are not registered as beans of their own and exist only inside the
 * facade that created them. The first facade groups JDBC usage, domain, decision-table and
 * function statistics with decision-table SHA-1 verify and repair; the second groups cache-state
 * reads. Every port has to be resolvable when this configuration is constructed, otherwise the
 * context fails to start.
 */
package pl.dormezo.hyperon.studio.app.profiler

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearDecisionTablesStatsPort
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearDomainStatsPort
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearFunctionsStatsPort
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearJdbcUsagePort
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearPreparedDecisionTablesCachePort
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetCompiledFunctionsCacheStatePort
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDecisionTablesCacheStatePort
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDecisionTablesStatsPort
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDomainStatsPort
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetFunctionsCacheStatePort
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetFunctionsStatsPort
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetJdbcUsagePort
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetPreparedDecisionTablesCacheStatePort
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetVersionsCacheStatePort
import pl.dormezo.hyperon.studio.app.profiler.out.port.RepairDecisionTablesSha1Port
import pl.dormezo.hyperon.studio.app.profiler.out.port.VerifyDecisionTablesSha1Port
import pl.dormezo.hyperon.studio.app.profiler.usecase.CacheProfilerFacade
import pl.dormezo.hyperon.studio.app.profiler.usecase.ClearDecisionTablesStatsUseCase
import pl.dormezo.hyperon.studio.app.profiler.usecase.ClearDomainStatsUseCase
import pl.dormezo.hyperon.studio.app.profiler.usecase.ClearFunctionsStatsUseCase
import pl.dormezo.hyperon.studio.app.profiler.usecase.ClearJdbcUsageUseCase
import pl.dormezo.hyperon.studio.app.profiler.usecase.ClearPreparedDecisionTablesCacheUseCase
import pl.dormezo.hyperon.studio.app.profiler.usecase.DefaultCacheProfilerFacade
import pl.dormezo.hyperon.studio.app.profiler.usecase.DefaultProfilerFacade
import pl.dormezo.hyperon.studio.app.profiler.usecase.GetCompiledFunctionsCacheStateUseCase
import pl.dormezo.hyperon.studio.app.profiler.usecase.GetDecisionTablesCacheStateUseCase
import pl.dormezo.hyperon.studio.app.profiler.usecase.GetDecisionTablesStatsUseCase
import pl.dormezo.hyperon.studio.app.profiler.usecase.GetDomainStatsUseCase
import pl.dormezo.hyperon.studio.app.profiler.usecase.GetFunctionsCacheStateUseCase
import pl.dormezo.hyperon.studio.app.profiler.usecase.GetFunctionsStatsUseCase
import pl.dormezo.hyperon.studio.app.profiler.usecase.GetJdbcUsageUseCase
import pl.dormezo.hyperon.studio.app.profiler.usecase.GetPreparedDecisionTablesCacheStateUseCase
import pl.dormezo.hyperon.studio.app.profiler.usecase.GetVersionsCacheStateUseCase
import pl.dormezo.hyperon.studio.app.profiler.usecase.ProfilerFacade
import pl.dormezo.hyperon.studio.app.profiler.usecase.RepairDecisionTablesSha1UseCase
import pl.dormezo.hyperon.studio.app.profiler.usecase.VerifyDecisionTablesSha1UseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

/**
 * Constructor injection pulls in seventeen dependencies, sixteen ports and the authorization
 * facade, which is why the long-parameter-list warning is suppressed. The class and its bean
 * methods are open because Spring proxies configuration classes by subclassing them, and Kotlin
 * classes and members are final by default.
 */
@Configuration
@Suppress("LongParameterList")
open class ProfilerAppConfiguration(
    private val getJdbcUsagePort: GetJdbcUsagePort,
    private val clearJdbcUsagePort: ClearJdbcUsagePort,
    private val getDomainStatsPort: GetDomainStatsPort,
    private val clearDomainStatsPort: ClearDomainStatsPort,
    private val getDecisionTablesCacheStatePort: GetDecisionTablesCacheStatePort,
    private val getFunctionsCacheStatePort: GetFunctionsCacheStatePort,
    private val getVersionsCacheStatePort: GetVersionsCacheStatePort,
    private val authorizationFacade: AuthorizationFacade,
    private val getDecisionTablesStatsPort: GetDecisionTablesStatsPort,
    private val clearDecisionTablesStatsPort: ClearDecisionTablesStatsPort,
    private val getFunctionsStatsPort: GetFunctionsStatsPort,
    private val clearFunctionsStatsPort: ClearFunctionsStatsPort,
    private val getPreparedDecisionTablesCacheStatePort: GetPreparedDecisionTablesCacheStatePort,
    private val clearPreparedDecisionTablesCachePort: ClearPreparedDecisionTablesCachePort,
    private val getCompiledFunctionsCacheStatePort: GetCompiledFunctionsCacheStatePort,
    private val verifyDecisionTablesSha1Port: VerifyDecisionTablesSha1Port,
    private val repairDecisionTablesSha1Port: RepairDecisionTablesSha1Port
) {
    /**
     * Builds the ten-use-case facade for statistics and integrity work: a get and clear pair each
     * for JDBC usage, decision-table stats, function stats and domain stats, plus SHA-1 verify and
     * repair for decision tables. Arguments are named, so their order here need not match the
     * DefaultProfilerFacade constructor. The use cases are created once, when Spring creates this
     * bean with its default singleton scope.
     */
    @Bean
    internal open fun profilerFacade(): ProfilerFacade = DefaultProfilerFacade(
        getJdbcUsageUseCase = GetJdbcUsageUseCase(getJdbcUsagePort, authorizationFacade),
        clearJdbcUsageUseCase = ClearJdbcUsageUseCase(clearJdbcUsagePort, authorizationFacade),
        getDecisionTablesStatsUseCase = GetDecisionTablesStatsUseCase(getDecisionTablesStatsPort, authorizationFacade),
        clearDecisionTablesStatsUseCase = ClearDecisionTablesStatsUseCase(
            clearDecisionTablesStatsPort,
            authorizationFacade
        ),
        getFunctionsStatsUseCase = GetFunctionsStatsUseCase(getFunctionsStatsPort, authorizationFacade),
        clearFunctionsStatsUseCase = ClearFunctionsStatsUseCase(clearFunctionsStatsPort, authorizationFacade),
        getDomainStatsUseCase = GetDomainStatsUseCase(getDomainStatsPort, authorizationFacade),
        clearDomainStatsUseCase = ClearDomainStatsUseCase(clearDomainStatsPort, authorizationFacade),
        verifyDecisionTablesSha1UseCase = VerifyDecisionTablesSha1UseCase(verifyDecisionTablesSha1Port, authorizationFacade),
        repairDecisionTablesSha1UseCase = RepairDecisionTablesSha1UseCase(repairDecisionTablesSha1Port, authorizationFacade)
    )

    /**
     * Builds the cache facade from six use cases: state reads for the decision-table, function,
     * version, prepared decision-table and compiled-function caches, and one clear operation, for
     * the prepared decision-table cache only. No other cache has a clear use case wired here.
     * Statistics clearing lives on profilerFacade instead. Both facades receive the same
     * authorization instance.
     */
    @Bean
    internal open fun profilerCoreFacade(): CacheProfilerFacade = DefaultCacheProfilerFacade(
        getDecisionTablesCacheStateUseCase = GetDecisionTablesCacheStateUseCase(getDecisionTablesCacheStatePort, authorizationFacade),
        getFunctionsCacheStateUseCase = GetFunctionsCacheStateUseCase(getFunctionsCacheStatePort, authorizationFacade),
        getVersionsCacheStateUseCase = GetVersionsCacheStateUseCase(getVersionsCacheStatePort, authorizationFacade),
        getPreparedDecisionTablesCacheStateUseCase = GetPreparedDecisionTablesCacheStateUseCase(
            getPreparedDecisionTablesCacheStatePort,
            authorizationFacade
        ),
        clearPreparedDecisionTablesCacheUseCase = ClearPreparedDecisionTablesCacheUseCase(
            clearPreparedDecisionTablesCachePort,
            authorizationFacade
        ),
        getCompiledFunctionsCacheStateUseCase = GetCompiledFunctionsCacheStateUseCase(
            getCompiledFunctionsCacheStatePort,
            authorizationFacade
        )
    )
}
