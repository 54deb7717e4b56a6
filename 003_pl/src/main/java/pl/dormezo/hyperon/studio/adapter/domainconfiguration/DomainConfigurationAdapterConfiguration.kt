/*
 * Registers the Spring beans that expose the domain configuration out-ports, each implemented by
 * an adapter built from wrappers injected into this class's constructor. Every bean method
 * declares the port interface as its return type, so consumers are wired by port rather than by
 * adapter class. The same wrapper instances are shared across all adapters. The import bean and
 * the verify bean each construct their own DomainImportServiceAdapter from the same four
 * collaborators.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainExportServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainImportServiceAdapter
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainImporter
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainReferenceServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.hdomain.DomainExportImportServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.hdomain.DomainTypeServiceWrapper
import pl.dormezo.hyperon.studio.adapter.tag.TagService
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CloneDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CreateDomainConfigurationElementHeaderPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CreateDomainConfigurationElementReferencePort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationElementReferencePort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.ExportDomainConfigurationPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationAttributeTreePort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationCollectionDetailsPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationCopyableElementsPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementDetailsPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationReferableElementsPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationTreePort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.ImportDomainConfigurationPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementHeaderPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.VerifyImportDomainConfigurationPort
import pl.dormezo.mpp.imports.domain.validator.DomainImportRemovalValidator

/**
 * Domain configuration adapter configuration
 */
@Configuration
open class DomainConfigurationAdapterConfiguration(
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper,
    private val domainElementServiceWrapper: DomainElementServiceWrapper,
    private val domainTypeServiceWrapper: DomainTypeServiceWrapper,
    private val domainReferenceServiceWrapper: DomainReferenceServiceWrapper,
    private val tagService: TagService,
    private val domainImportRemovalValidator: DomainImportRemovalValidator,
    private val labelMessageFactory: LabelMessageFactory,
    private val domainImporter: DomainImporter,
    private val domainExportImportServiceWrapper: DomainExportImportServiceWrapper,
    private val domainExportServiceWrapper: DomainExportServiceWrapper
) {
    /**
     * Read-only lookup of elements that can be referenced, served from the domain cache wrapper
     * alone.
     */
    @Bean
    internal open fun getDomainConfigurationReferableElementsAdapter(): GetDomainConfigurationReferableElementsPort =
        GetDomainConfigurationReferableElementsAdapter(domainCacheServiceWrapper)

    /**
     * The profile-wide delete needs only the element wrapper, since it removes everything under
     * one profile code.
     */
    @Bean
    internal open fun deleteDomainConfigurationAdapter(): DeleteDomainConfigurationPort =
        DeleteDomainConfigurationAdapter(domainElementServiceWrapper)

    /**
     * The tree view is built from the cache wrapper alone.
     */
    @Bean
    internal open fun getDomainConfigurationTreeAdapter(): GetDomainConfigurationTreePort =
        GetDomainConfigurationTreeAdapter(domainCacheServiceWrapper)

    /**
     * The attribute tree is read from the same cache wrapper as the main tree.
     */
    @Bean
    internal open fun getDomainConfigurationAttributeTreeAdapter(): GetDomainConfigurationAttributeTreePort =
        GetDomainConfigurationAttributeTreeAdapter(domainCacheServiceWrapper)

    /**
     * Element details likewise come from the cache wrapper only.
     */
    @Bean
    internal open fun getDomainConfigurationElementDetailsAdapter(): GetDomainConfigurationElementDetailsPort =
        GetDomainConfigurationElementDetailsAdapter(domainCacheServiceWrapper)

    /**
     * Collection details combine the cache wrapper, the domain type wrapper and the element
     * wrapper; this is the only adapter here that takes the type wrapper.
     */
    @Bean
    internal open fun getDomainConfigurationCollectionDetailsAdapter(): GetDomainConfigurationCollectionDetailsPort =
        GetDomainConfigurationCollectionDetailsAdapter(
            domainCacheServiceWrapper,
            domainTypeServiceWrapper,
            domainElementServiceWrapper
        )

    /**
     * Header creation is given the element wrapper and the cache wrapper. The update, reference
     * creation, reference deletion and clone beans below take the same pair in the same order.
     */
    @Bean
    internal open fun createDomainConfigurationElementHeaderPort(): CreateDomainConfigurationElementHeaderPort =
        CreateDomainConfigurationElementHeaderAdapter(domainElementServiceWrapper, domainCacheServiceWrapper)

    @Bean
    internal open fun updateDomainConfigurationElementHeaderPort(): UpdateDomainConfigurationElementHeaderPort =
        UpdateDomainConfigurationElementHeaderAdapter(domainElementServiceWrapper, domainCacheServiceWrapper)

    @Bean
    internal open fun createDomainConfigurationElementReferencePort(): CreateDomainConfigurationElementReferencePort =
        CreateDomainConfigurationElementReferenceAdapter(domainElementServiceWrapper, domainCacheServiceWrapper)

    /**
     * The reference-deletion adapter resolves the referenced element, its parent and its
     * collection through the cache wrapper before removing through the element wrapper.
     */
    @Bean
    internal open fun deleteDomainConfigurationElementReferencePort(): DeleteDomainConfigurationElementReferencePort =
        DeleteDomainConfigurationElementReferenceAdapter(domainElementServiceWrapper, domainCacheServiceWrapper)

    @Bean
    internal open fun cloneDomainConfigurationElementPort(): CloneDomainConfigurationElementPort =
        CloneDomainConfigurationElementAdapter(domainElementServiceWrapper, domainCacheServiceWrapper)

    /**
     * Single-element lookup reads from the cache wrapper.
     */
    @Bean
    internal open fun getDomainConfigurationElementPort(): GetDomainConfigurationElementPort =
        GetDomainConfigurationElementAdapter(domainCacheServiceWrapper)

    /**
     * Export goes through the export wrapper only; the export-import wrapper is used just by the
     * import and verify beans below.
     */
    @Bean
    internal open fun exportDomainConfigurationAdapter(): ExportDomainConfigurationPort =
        ExportDomainConfigurationAdapter(domainExportServiceWrapper)

    /**
     * Element deletion pairs the element wrapper with the reference wrapper, which finds the
     * references to remove along with a non-reference element; this is the only bean that takes
     * the reference wrapper.
     */
    @Bean
    internal open fun deleteDomainConfigurationElementAdapter(): DeleteDomainConfigurationElementPort =
        DeleteDomainConfigurationElementAdapter(domainElementServiceWrapper, domainReferenceServiceWrapper)

    /**
     * Element update is the only adapter given the tag service, alongside the element and cache
     * wrappers.
     */
    @Bean
    internal open fun updateDomainConfigurationElementAdapter(): UpdateDomainConfigurationElementPort =
        UpdateDomainConfigurationElementAdapter(domainElementServiceWrapper, domainCacheServiceWrapper, tagService)

    /**
     * A fresh DomainImportServiceAdapter is created here from the importer, the export-import
     * wrapper, the removal validator and the label factory.
     */
    @Bean
    internal open fun importDomainConfigurationAdapter(): ImportDomainConfigurationPort =
        ImportDomainConfigurationAdapter(
            DomainImportServiceAdapter(
                domainImporter,
                domainExportImportServiceWrapper,
                domainImportRemovalValidator,
                labelMessageFactory
            )
        )

    /**
     * Verification builds a second, separate DomainImportServiceAdapter from the same four
     * collaborators, so the import and verify ports never share one instance.
     */
    @Bean
    internal open fun verifyImportDomainConfigurationAdapter(): VerifyImportDomainConfigurationPort =
        VerifyImportDomainConfigurationAdapter(
            DomainImportServiceAdapter(
                domainImporter,
                domainExportImportServiceWrapper,
                domainImportRemovalValidator,
                labelMessageFactory
            )
        )

    /**
     * Copyable elements, like referable ones, are read from the cache wrapper only.
     */
    @Bean
    internal open fun getDomainConfigurationCopyableElementsAdapter(): GetDomainConfigurationCopyableElementsPort =
        GetDomainConfigurationCopyableElementsAdapter(domainCacheServiceWrapper)
}
