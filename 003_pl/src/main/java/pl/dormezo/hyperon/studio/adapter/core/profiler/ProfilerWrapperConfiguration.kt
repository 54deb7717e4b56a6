/*
 * Registers the four profiler-related wrapper beans. Only the SHA-1 report wrapper takes an
 * injected dependency, while the other three read static profilers.
 */
package pl.dormezo.hyperon.studio.adapter.core.profiler

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.job.digest.ParamSha1ReportService

/**
 * proxyBeanMethods keeps its default of true, so Spring proxies this configuration and direct
 * calls to its bean methods return the existing singletons.
 */
@Configuration
class ProfilerWrapperConfiguration(private val paramSha1ReportService: ParamSha1ReportService) {

    @Bean
    internal fun domainProfilerCoreWrapper() = DomainProfilerWrapper()

    @Bean
    internal fun engineProfilerCoreWrapper() = EngineProfilerWrapper()

    @Bean
    internal fun jdbcProfilerCoreWrapper() = JdbcProfilerWrapper()

    @Bean
    internal fun paramSha1ReportServiceWrapper() = ParamSha1ReportServiceWrapper(paramSha1ReportService)

}
