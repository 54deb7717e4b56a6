/*
 * Spring configuration that turns twelve optional wrapper dependencies into fifteen region-related
 * beans, most of them typed as outbound ports. The constructor receives every wrapper as nullable,
 * and each `@Bean` method passes only the subset its adapter needs. Each of those values goes
 * through `requireNotNull`, so a missing wrapper fails only when the bean that needs it is
 * created. The nested `Builder` gathers the same twelve values through fluent setters, and
 * `build()` hands them to the constructor. That lets code outside a Spring context create the
 * configuration and call the bean methods directly.
 */
package pl.dormezo.hyperon.studio.adapter.region

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.adapter.core.common.MppFacadeWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.FunctionManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.FunctionRegionDetacherWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.adapter.core.region.MassRegionImportServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.region.RegionVersionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.region.out.port.AddTimelinePort
import pl.dormezo.hyperon.studio.app.region.out.port.AttachToRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.CloneVersionPort
import pl.dormezo.hyperon.studio.app.region.out.port.CreateRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteTimelinePort
import pl.dormezo.hyperon.studio.app.region.out.port.DeleteVersionPort
import pl.dormezo.hyperon.studio.app.region.out.port.DetachFromRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.ExportRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionListPort
import pl.dormezo.hyperon.studio.app.region.out.port.GetRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.ImportRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.UpdateRegionPort
import pl.dormezo.hyperon.studio.app.region.out.port.UpdateVersionPort

/**
 * With `proxyBeanMethods = false` the bean methods are not intercepted, so calling one from
 * another would build a second instance; no method here calls another. Nullable Kotlin constructor
 * parameters are treated by Spring as optional injection points, so the configuration itself can
 * be created without every wrapper.
 */
@Configuration(proxyBeanMethods = false)
class RegionAdapterConfiguration(
    private val mppFacadeWrapper: MppFacadeWrapper?,
    private val parameterManagerWrapper: ParameterManagerWrapper?,
    private val functionManagerWrapper: FunctionManagerWrapper?,
    private val domainElementServiceWrapper: DomainElementServiceWrapper?,
    private val regionServiceWrapper: RegionServiceWrapper?,
    private val workSessionServiceWrapper: WorkSessionServiceWrapper?,
    private val labelMessageFactory: LabelMessageFactory?,
    private val massRegionImportServiceWrapper: MassRegionImportServiceWrapper?,
    private val functionRegionDetacherWrapper: FunctionRegionDetacherWrapper?,
    private val perspectiveProviderWrapper: PerspectiveProviderWrapper?,
    private val regionVersionServiceWrapper: RegionVersionServiceWrapper?,
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper?
) {

    /**
     * Needs four wrappers; if any is null, `requireNotNull` throws `IllegalArgumentException`
     * while this bean is being created.
     */
    @Bean
    internal fun getRegionAdapter(): GetRegionPort {
        // Arguments are checked left to right, so only the first null one in this list is
        // reported.
        return GetRegionAdapter(
            requireNotNull(regionServiceWrapper),
            requireNotNull(domainElementServiceWrapper),
            requireNotNull(functionManagerWrapper),
            requireNotNull(parameterManagerWrapper)
        )
    }

    /**
     * Bean names come from the method names, so this bean is registered as `getRegionListAdapter`.
     */
    @Bean
    internal fun getRegionListAdapter(): GetRegionListPort {
        return GetRegionListAdapter(requireNotNull(regionServiceWrapper))
    }

    /**
     * The method name says "Versions" while the port does not, and the bean is registered under
     * the method name. This is the only bean that uses `regionVersionServiceWrapper`.
     */
    @Bean
    internal fun attachToRegionVersionsAdapter(): AttachToRegionPort {
        // Passes seven wrappers, in the order the adapter constructor declares them.
        return AttachToRegionAdapter(
            requireNotNull(mppFacadeWrapper),
            requireNotNull(parameterManagerWrapper),
            requireNotNull(perspectiveProviderWrapper),
            requireNotNull(regionServiceWrapper),
            requireNotNull(regionVersionServiceWrapper),
            requireNotNull(domainCacheServiceWrapper),
            requireNotNull(workSessionServiceWrapper)
        )
    }

    /**
     * Takes the same seven-argument shape as the attach bean, but uses
     * `functionRegionDetacherWrapper` and `domainElementServiceWrapper` where attach uses the
     * region and region-version services.
     */
    @Bean
    internal fun detachFromRegionAdapter(): DetachFromRegionPort {
        return DetachFromRegionAdapter(
            requireNotNull(mppFacadeWrapper),
            requireNotNull(parameterManagerWrapper),
            requireNotNull(perspectiveProviderWrapper),
            requireNotNull(functionRegionDetacherWrapper),
            requireNotNull(domainElementServiceWrapper),
            requireNotNull(domainCacheServiceWrapper),
            requireNotNull(workSessionServiceWrapper)
        )
    }

    @Bean
    internal fun createRegionAdapter(): CreateRegionPort {
        return CreateRegionAdapter(requireNotNull(regionServiceWrapper))
    }

    /**
     * Both delete beans need `workSessionServiceWrapper` in addition to the region service; either
     * null stops creation of the bean.
     */
    @Bean
    internal fun deleteRegionAdapter(): DeleteRegionPort {
        return DeleteRegionAdapter(requireNotNull(regionServiceWrapper), requireNotNull(workSessionServiceWrapper))
    }

    @Bean
    internal fun deleteVersionAdapter(): DeleteVersionPort {
        return DeleteVersionAdapter(requireNotNull(regionServiceWrapper), requireNotNull(workSessionServiceWrapper))
    }

    /**
     * The two update beans need only the region service.
     */
    @Bean
    internal fun updateRegionAdapter(): UpdateRegionPort {
        return UpdateRegionAdapter(requireNotNull(regionServiceWrapper))
    }

    @Bean
    internal fun updateVersionAdapter(): UpdateVersionPort {
        return UpdateVersionAdapter(requireNotNull(regionServiceWrapper))
    }

    /**
     * `regionServiceWrapper` comes first here, whereas the attach and detach beans start with
     * `mppFacadeWrapper`; the order follows each adapter's constructor.
     */
    @Bean
    internal fun cloneVersionAdapter(): CloneVersionPort {
        return CloneVersionAdapter(
            requireNotNull(regionServiceWrapper),
            requireNotNull(mppFacadeWrapper),
            requireNotNull(workSessionServiceWrapper)
        )
    }

    /**
     * This is the only bean that needs `labelMessageFactory`, so a context without it fails only
     * here.
     */
    @Bean
    internal fun exportRegionAdapter(): ExportRegionPort {
        return ExportRegionAdapter(requireNotNull(regionServiceWrapper), requireNotNull(labelMessageFactory))
    }

    /**
     * Import does not touch `regionServiceWrapper`; it depends only on the mass-import wrapper.
     */
    @Bean
    internal fun importRegionAdapter(): ImportRegionPort {
        return ImportRegionAdapter(requireNotNull(massRegionImportServiceWrapper))
    }

    /**
     * The timeline beans take only the region service.
     */
    @Bean
    internal fun deleteTimelineAdapter(): DeleteTimelinePort {
        return DeleteTimelineAdapter(requireNotNull(regionServiceWrapper))
    }

    @Bean
    internal fun addTimelineAdapter(): AddTimelinePort {
        return AddTimelineAdapter(requireNotNull(regionServiceWrapper))
    }

    /**
     * Unlike the other methods, this one exposes the concrete `RegionVersionsProvider` type rather
     * than a port interface. Injection points must therefore ask for that class.
     */
    @Bean
    internal fun regionVersionProvider(): RegionVersionsProvider {
        return RegionVersionsProvider(requireNotNull(regionServiceWrapper))
    }

    /**
     * All twelve fields start as null. Because this is a data class, `equals`, `hashCode` and
     * `copy` cover these private fields as well. Nothing here checks for missing values, so an
     * unset wrapper surfaces only when a bean method that needs it runs.
     */
    data class Builder(
        private var mppFacadeWrapper: MppFacadeWrapper? = null,
        private var parameterManagerWrapper: ParameterManagerWrapper? = null,
        private var functionManagerWrapper: FunctionManagerWrapper? = null,
        private var domainElementServiceWrapper: DomainElementServiceWrapper? = null,
        private var regionServiceWrapper: RegionServiceWrapper? = null,
        private var workSessionServiceWrapper: WorkSessionServiceWrapper? = null,
        private var labelMessageFactory: LabelMessageFactory? = null,
        private var massRegionImportServiceWrapper: MassRegionImportServiceWrapper? = null,
        private var functionRegionDetacherWrapper: FunctionRegionDetacherWrapper? = null,
        private var perspectiveProviderWrapper: PerspectiveProviderWrapper? = null,
        private var regionVersionServiceWrapper: RegionVersionServiceWrapper? = null,
        private var domainCacheServiceWrapper: DomainCacheServiceWrapper? = null
    ) {
        /**
         * Each setter assigns one field and returns this same builder through `apply`, so calls
         * can be chained in any order. A repeated call overwrites the earlier value.
         */
        fun mppFacadeWrapper(mppFacadeWrapper: MppFacadeWrapper) =
            apply { this.mppFacadeWrapper = mppFacadeWrapper }

        fun parameterManagerWrapper(parameterManagerWrapper: ParameterManagerWrapper) =
            apply { this.parameterManagerWrapper = parameterManagerWrapper }

        /**
         * The setter names mix "Wrapper" and "Adapter" suffixes, but each one fills the wrapper
         * field of the same type.
         */
        fun functionManagerAdapter(functionManagerWrapper: FunctionManagerWrapper) =
            apply { this.functionManagerWrapper = functionManagerWrapper }

        fun domainElementServiceAdapter(domainElementServiceWrapper: DomainElementServiceWrapper) =
            apply { this.domainElementServiceWrapper = domainElementServiceWrapper }

        fun regionServiceAdapter(regionServiceWrapper: RegionServiceWrapper) =
            apply { this.regionServiceWrapper = regionServiceWrapper }

        /**
         * The parameter is named `workSessionServiceAdapter`, but it is stored in
         * `workSessionServiceWrapper`.
         */
        fun workSessionServiceWrapper(workSessionServiceAdapter: WorkSessionServiceWrapper) =
            apply { this.workSessionServiceWrapper = workSessionServiceAdapter }

        fun labelMessageFactory(labelMessageFactory: LabelMessageFactory) =
            apply { this.labelMessageFactory = labelMessageFactory }

        fun massRegionImportServiceAdapter(massRegionImportServiceWrapper: MassRegionImportServiceWrapper) =
            apply { this.massRegionImportServiceWrapper = massRegionImportServiceWrapper }

        fun functionRegionDetacherAdapter(functionRegionDetacherWrapper: FunctionRegionDetacherWrapper) =
            apply { this.functionRegionDetacherWrapper = functionRegionDetacherWrapper }

        fun perspectiveProviderAdapter(perspectiveProviderWrapper: PerspectiveProviderWrapper) =
            apply { this.perspectiveProviderWrapper = perspectiveProviderWrapper }

        fun regionVersionServiceAdapter(regionVersionServiceWrapper: RegionVersionServiceWrapper) =
            apply { this.regionVersionServiceWrapper = regionVersionServiceWrapper }

        fun domainCacheServiceAdapter(domainCacheServiceWrapper: DomainCacheServiceWrapper) =
            apply { this.domainCacheServiceWrapper = domainCacheServiceWrapper }

        /**
         * Passes the values positionally, in constructor order. All twelve types differ, so a
         * swapped pair fails to compile. Each call creates a new configuration from the current
         * field values, so the builder can be reused or changed between builds.
         */
        fun build() = RegionAdapterConfiguration(
            mppFacadeWrapper,
            parameterManagerWrapper,
            functionManagerWrapper,
            domainElementServiceWrapper,
            regionServiceWrapper,
            workSessionServiceWrapper,
            labelMessageFactory,
            massRegionImportServiceWrapper,
            functionRegionDetacherWrapper,
            perspectiveProviderWrapper,
            regionVersionServiceWrapper,
            domainCacheServiceWrapper
        )
    }
}
