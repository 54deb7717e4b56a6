/*
 * Spring configuration that builds the profiler adapters as beans, each wrapping one injected core
 * wrapper, so the application layer reaches profiler, cache and SHA-1 report services only through
 * its out ports. Several wrappers are shared across beans. The engine profiler wrapper backs both
 * the decision-table and function stats adapters, the JDBC wrapper backs the get and clear usage
 * adapters, and the parameter service wrapper backs both prepared-table listing and clearing. Some
 * bean methods declare a port as return type, while others let Kotlin infer the concrete adapter
 * class, which then becomes the bean's registered type.
 */
package pl.dormezo.hyperon.studio.adapter.profiler

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParamCacheManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParamServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.FunctionCacheManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.profiler.DomainProfilerWrapper
import pl.dormezo.hyperon.studio.adapter.core.profiler.EngineProfilerWrapper
import pl.dormezo.hyperon.studio.adapter.core.profiler.JdbcProfilerWrapper
import pl.dormezo.hyperon.studio.adapter.core.profiler.ParamSha1ReportServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.region.VersionCacheManagerWrapper
import pl.dormezo.hyperon.studio.app.profiler.out.port.ClearDomainStatsPort
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDecisionTablesCacheStatePort
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetDomainStatsPort
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetFunctionsCacheStatePort
import pl.dormezo.hyperon.studio.app.profiler.out.port.GetVersionsCacheStatePort
import pl.dormezo.hyperon.studio.app.profiler.out.port.RepairDecisionTablesSha1Port
import pl.dormezo.hyperon.studio.app.profiler.out.port.VerifyDecisionTablesSha1Port

/**
 * All eight wrappers arrive through constructor injection, and the same reference is handed to
 * every adapter that needs it, so a get adapter and its clear counterpart hold the same wrapper
 * instance.
 */
@Configuration
internal class ProfilerAdaptersConfiguration(
    private val jdbcProfilerWrapper: JdbcProfilerWrapper,
    private val engineProfilerWrapper: EngineProfilerWrapper,
    private val domainProfilerWrapper: DomainProfilerWrapper,
    private val paramCacheManagerWrapper: ParamCacheManagerWrapper,
    private val functionCacheManagerWrapper: FunctionCacheManagerWrapper,
    private val versionCacheManagerWrapper: VersionCacheManagerWrapper,
    private val paramSha1ReportServiceWrapper: ParamSha1ReportServiceWrapper,
    private val paramServiceWrapper: ParamServiceWrapper
) {

    @Bean
    internal fun getJdbcUsagePort() = GetJdbcUsageAdapter(jdbcProfilerWrapper)

    @Bean
    internal fun clearJdbcUsagePort() = ClearJdbcUsageAdapter(jdbcProfilerWrapper)

    @Bean
    internal fun getDomainStatsPort(): GetDomainStatsPort = GetDomainStatsAdapter(domainProfilerWrapper)

    @Bean
    internal fun clearDomainStatsPort(): ClearDomainStatsPort = ClearDomainStatsAdapter(domainProfilerWrapper)

    @Bean
    internal fun getDecisionTablesStatsPort() = GetDecisionTablesStatsAdapter(engineProfilerWrapper)

    @Bean
    internal fun clearDecisionTablesStatsPort() = ClearDecisionTablesStatsAdapter(engineProfilerWrapper)

    @Bean
    internal fun getFunctionsStatsPort() = GetFunctionsStatsAdapter(engineProfilerWrapper)

    @Bean
    internal fun clearFunctionsStatsPort() = ClearFunctionsStatsAdapter(engineProfilerWrapper)

    @Bean
    internal fun getDecisionTablesCacheStatePort(): GetDecisionTablesCacheStatePort = GetDecisionTablesCacheStateAdapter(paramCacheManagerWrapper)

    @Bean
    internal fun getFunctionsCacheStatePort(): GetFunctionsCacheStatePort = GetFunctionsCacheStateAdapter(functionCacheManagerWrapper)

    /**
     * Spring names each bean after its factory method, so methods ending in Adapter rather than
     * Port change only the bean name, not the wiring.
     */
    @Bean
    internal fun getVersionsCacheStateAdapter(): GetVersionsCacheStatePort = GetVersionsCacheStateAdapter(versionCacheManagerWrapper)

    @Bean
    internal fun getPreparedDecisionTablesCacheStateAdapter() = GetPreparedDecisionTablesCacheStateAdapter(paramServiceWrapper)

    /**
     * Shares the parameter service wrapper with the prepared-table listing bean directly above.
     */
    @Bean
    internal fun clearPreparedDecisionTablesCacheAdapter() = ClearPreparedDecisionTablesCacheAdapter(paramServiceWrapper)

    /**
     * Uses the same function cache manager wrapper as the functions cache state bean.
     */
    @Bean
    internal fun getCompiledFunctionsCacheStateAdapter() = GetCompiledFunctionsCacheStateAdapter(functionCacheManagerWrapper)

    @Bean
    internal fun verifyDecisionTablesSha1Adapter(): VerifyDecisionTablesSha1Port = VerifyDecisionTablesSha1Adapter(paramSha1ReportServiceWrapper)

    @Bean
    internal fun repairDecisionTablesSha1Adapter(): RepairDecisionTablesSha1Port = RepairDecisionTablesSha1Adapter(paramSha1ReportServiceWrapper)

}
