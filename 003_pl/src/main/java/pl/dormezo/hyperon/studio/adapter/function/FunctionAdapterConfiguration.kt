/*
 * Spring configuration that builds the function-related outbound port adapters from a set of
 * optional collaborators. Each @Bean method takes only the collaborators its adapter uses and
 * checks them with requireNotNull, so a missing collaborator fails when that bean is created, not
 * when the configuration is constructed. The nested Builder assembles the same configuration
 * outside the container by setting collaborators fluently and then calling build(). The zip-import
 * bean gets its importer by calling massFunctionImporterAdapter(), so under Spring's configuration
 * proxy both beans share one importer.
 */
package pl.dormezo.hyperon.studio.adapter.function

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.FunctionCacheManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.FunctionManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.MassFunctionImporterWrapper
import pl.dormezo.hyperon.studio.adapter.core.function.PerspectiveProviderWrapper
import pl.dormezo.hyperon.studio.adapter.core.matrix.MpCrudService2Wrapper
import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.sonar.SonarServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionElementDaoWrapper
import pl.dormezo.hyperon.studio.adapter.tag.TagService
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetCachedFunctionAccessCategoriesPort
import pl.dormezo.hyperon.studio.app.function.out.port.CountFunctionsPort
import pl.dormezo.hyperon.studio.app.function.out.port.CreateFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.DeleteFunctionsPort
import pl.dormezo.hyperon.studio.app.function.out.port.ExistFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.ExportHistoricalFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.ExportManyFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionExtractedDataPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionHistoryPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionListingPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.GetHistoricalFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.ImportMultipleFunctionsZipPort
import pl.dormezo.hyperon.studio.app.function.out.port.RenameFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.UpdateFunctionPort
import pl.dormezo.hyperon.studio.app.function.out.port.ValidateFunctionPort
import pl.dormezo.mpp.imports.function.FunctionImportFacade
import pl.dormezo.mpp.superpack.imports.ImportTagUtils

/**
 * Every constructor parameter is nullable, so an instance can be created with any subset of
 * collaborators; nothing is checked here, only inside the bean methods that use each value.
 */
@Configuration
internal open class FunctionAdapterConfiguration(private val functionManagerWrapper: FunctionManagerWrapper?,
                                                 private val mpServiceWrapper: MpServiceWrapper?,
                                                 private val regionServiceWrapper: RegionServiceWrapper?,
                                                 private val functionImportFacade: FunctionImportFacade?,
                                                 private val importTagUtils: ImportTagUtils?,
                                                 private val sonarServiceWrapper: SonarServiceWrapper?,
                                                 private val tagService: TagService?,
                                                 private val perspectiveProviderWrapper: PerspectiveProviderWrapper?,
                                                 private val workSessionElementDaoWrapper: WorkSessionElementDaoWrapper?,
                                                 private val functionCacheManagerWrapper: FunctionCacheManagerWrapper?) {


    /**
     * Collects collaborators in mutable nullable fields that all default to null. Each setter
     * assigns one field and returns this for chaining. Nothing is validated until a bean method
     * runs.
     */
    data class Builder(

        var functionManager: FunctionManagerWrapper? = null,
        var mpServiceAdapter: MpServiceWrapper? = null,
        var regionServiceWrapper: RegionServiceWrapper? = null,
        var functionImportFacade: FunctionImportFacade? = null,
        var importTagUtils: ImportTagUtils? = null,
        var sonarServiceWrapper: SonarServiceWrapper? = null,
        var tagService: TagService? = null,
        var workSessionElementDaoWrapper: WorkSessionElementDaoWrapper? = null,

        var perspectiveProviderWrapper: PerspectiveProviderWrapper? = null,
        var labelMessageFactory: LabelMessageFactory? = null,
        var functionCacheManagerWrapper: FunctionCacheManagerWrapper? = null
    ) {

        /**
         * Stored in functionManager, which build() passes on as the configuration's
         * functionManagerWrapper.
         */
        fun functionManager(functionManager: FunctionManagerWrapper): Builder {
            this.functionManager = functionManager
            return this
        }

        fun workSessionElementDaoWrapper(workSessionElementDao: WorkSessionElementDaoWrapper): Builder {
            this.workSessionElementDaoWrapper = workSessionElementDao
            return this
        }

        /**
         * Stored in the field mpServiceAdapter, which build() passes as the constructor's
         * mpServiceWrapper argument.
         */
        fun mpServiceAdapter(mpServiceWrapper: MpServiceWrapper): Builder {
            this.mpServiceAdapter = mpServiceWrapper
            return this
        }

        /**
         * Sets regionServiceWrapper; of the beans here, only the mass importer needs it.
         */
        fun regionServiceAdapter(regionServiceWrapper: RegionServiceWrapper): Builder {
            this.regionServiceWrapper = regionServiceWrapper
            return this
        }

        fun functionImportFacade(functionImportFacade: FunctionImportFacade): Builder {
            this.functionImportFacade = functionImportFacade
            return this
        }

        fun importTagUtils(importTagUtils: ImportTagUtils): Builder {
            this.importTagUtils = importTagUtils
            return this
        }

        /**
         * Sets sonarServiceWrapper, which only validateFunctionPort() uses.
         */
        fun reportService(sonarServiceWrapper: SonarServiceWrapper): Builder {
            this.sonarServiceWrapper = sonarServiceWrapper
            return this
        }

        fun tagService(tagService: TagService): Builder {
            this.tagService = tagService
            return this
        }

        /**
         * Unlike most setters this accepts null, so a caller can clear a previously set
         * perspective provider.
         */
        fun perspectiveProviderWrapper(perspectiveProviderWrapper: PerspectiveProviderWrapper?): Builder {
            this.perspectiveProviderWrapper = perspectiveProviderWrapper
            return this
        }

        fun labelMessageFactory(labelMessageFactory: LabelMessageFactory?): Builder {
            this.labelMessageFactory = labelMessageFactory
            return this
        }

        fun functionCacheManagerWrapper(functionCacheManagerWrapper: FunctionCacheManagerWrapper): Builder {
            this.functionCacheManagerWrapper = functionCacheManagerWrapper
            return this
        }

        /**
         * Arguments are positional and follow the constructor order, not the field order:
         * perspectiveProviderWrapper comes before workSessionElementDaoWrapper here. Keep this
         * list in step if either order changes. Unset fields pass through as null. For example,
         * Builder().functionManager(fm).build() can serve deleteFunctions(), but getFunction()
         * throws IllegalArgumentException.
         */
        fun build(): FunctionAdapterConfiguration {
            return FunctionAdapterConfiguration(functionManager, mpServiceAdapter, regionServiceWrapper, functionImportFacade, importTagUtils, sonarServiceWrapper, tagService, perspectiveProviderWrapper, workSessionElementDaoWrapper, functionCacheManagerWrapper)
        }
    }

    /**
     * Needs only the perspective provider; a null provider makes requireNotNull throw
     * IllegalArgumentException when this bean is created.
     */
    @Bean
    internal open fun getFunction(): GetFunctionPort {
        return GetFunctionAdapter(requireNotNull(perspectiveProviderWrapper))
    }

    @Bean
    internal open fun exportManyFunction(): ExportManyFunctionPort {
        return ExportManyFunctionAdapter(requireNotNull(perspectiveProviderWrapper))
    }

    @Bean
    internal open fun exportHistoricalFunctionAdapter(): ExportHistoricalFunctionPort {
        return ExportHistoricalFunctionAdapter(requireNotNull(functionManagerWrapper))
    }

    /**
     * Arguments are checked left to right, so when both are missing the functionManagerWrapper
     * failure is reported.
     */
    @Bean
    @Suppress("SpringJavaInjectionPointsAutowiringInspection")
    internal open fun createFunction(): CreateFunctionPort {
        return CreateFunctionAdapter(requireNotNull(functionManagerWrapper), requireNotNull(tagService))
    }

    @Bean
    @Suppress("SpringJavaInjectionPointsAutowiringInspection")
    internal open fun updateFunction(): UpdateFunctionPort {
        return UpdateFunctionAdapter(requireNotNull(functionManagerWrapper), requireNotNull(perspectiveProviderWrapper), requireNotNull(tagService))
    }

    /**
     * perspectiveProviderWrapper is checked when the FunctionValidator is built. That check runs
     * before the third argument is evaluated, so the raw reference passed last is never null at
     * runtime, even though its declared type is nullable.
     */
    @Bean
    @Suppress("SpringJavaInjectionPointsAutowiringInspection")
    internal open fun renameFunctionPort(): RenameFunctionPort {
        return RenameFunctionAdapter(requireNotNull(functionManagerWrapper), FunctionValidator(requireNotNull(perspectiveProviderWrapper)), perspectiveProviderWrapper)
    }

    /**
     * Reading history needs both the work-session element DAO and the perspective provider; either
     * being null fails creation.
     */
    @Bean
    internal open fun getFunctionHistory(): GetFunctionHistoryPort {
        return GetFunctionHistoryAdapter(requireNotNull(workSessionElementDaoWrapper), requireNotNull(perspectiveProviderWrapper))
    }

    @Bean
    internal open fun getHistoricalFunctionPort(): GetHistoricalFunctionPort {
        return GetHistoricalFunctionAdapter(requireNotNull(functionManagerWrapper))
    }

    /**
     * Uses !! instead of requireNotNull, so a null mpServiceWrapper raises NullPointerException
     * here rather than the IllegalArgumentException the sibling beans throw.
     */
    @Bean
    internal open fun getFunctionListing(): GetFunctionListingPort {
        return GetFunctionListingAdapter(mpServiceWrapper!!)
    }

    @Bean
    internal open fun countFunctionsPort(): CountFunctionsPort {
        return CountFunctionsAdapter(requireNotNull(mpServiceWrapper))
    }

    /**
     * MpCrudService2Wrapper is not held by the configuration. Spring resolves it as a bean-method
     * parameter, so a Builder-made instance must have it passed in by the caller.
     */
    @Bean
    internal open fun existFunctionAdapter(mpCrudService2Wrapper: MpCrudService2Wrapper): ExistFunctionPort {
        return ExistFunctionAdapter(requireNotNull(perspectiveProviderWrapper),mpCrudService2Wrapper)
    }

    /**
     * Shares mpServiceWrapper with the listing and count beans but checks it with requireNotNull.
     */
    @Bean
    internal open fun getFunctionExtractedData(): GetFunctionExtractedDataPort {
        return GetFunctionExtractedDataAdapter(requireNotNull(mpServiceWrapper))
    }

    @Bean
    internal open fun deleteFunctions(): DeleteFunctionsPort {
        return DeleteFunctionsAdapter(requireNotNull(functionManagerWrapper))
    }

    @Bean
    internal open fun importZipFunction(): ImportMultipleFunctionsZipPort {
        return ImportMultipleFunctionsZipAdapter(massFunctionImporterAdapter())
    }

    /**
     * Exposes the importer wrapper itself as a bean, so it can also be injected elsewhere. Region
     * service, import facade and tag utils are checked in that order.
     */
    @Bean
    internal open fun massFunctionImporterAdapter(): MassFunctionImporterWrapper {
        return MassFunctionImporterWrapper(requireNotNull(regionServiceWrapper), requireNotNull(functionImportFacade), requireNotNull(importTagUtils))
    }

    /**
     * Validation relies solely on sonarServiceWrapper, set through the Builder's reportService
     * setter.
     */
    @Bean
    internal open fun validateFunctionPort(): ValidateFunctionPort {
        return ValidateFunctionAdapter(requireNotNull(sonarServiceWrapper))
    }


    /**
     * The categories port is served by an adapter built on the function cache manager wrapper.
     * That wrapper is the only collaborator checked here.
     */
    @Bean
    internal open fun getCachedFunctionAccessCategoriesPort(): GetCachedFunctionAccessCategoriesPort {
        return GetCachedFunctionAccessTagsAdapter(requireNotNull(functionCacheManagerWrapper))
    }


}
