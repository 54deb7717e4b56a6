/*
 * Builds the domain import chain as Spring beans. A single DomainImporter is assembled from four
 * injected collaborators, and both the import port and the verify-import port receive it, each
 * inside its own DomainImportServiceAdapter alongside the export/import wrapper, removal validator
 * and label factory. Every constructor dependency is nullable, so a missing one fails only when a
 * bean method runs: as a NullPointerException from !! or an IllegalArgumentException from
 * requireNotNull. The nested Builder sets only the four importer inputs, so its configurations can
 * create domainImporter() but fail in either adapter method.
 */
package pl.dormezo.hyperon.studio.adapter.core.domainconfiguration

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.hdomain.DomainExportImportServiceWrapper
import pl.dormezo.hyperon.studio.adapter.hdomain.ImportDomainDefinitionAdapter
import pl.dormezo.hyperon.studio.adapter.hdomain.VerifyImportDomainDefinitionAdapter
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.hyperon.studio.app.hdomain.out.port.ImportDomainDefinitionPort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.VerifyImportDomainDefinitionPort
import pl.dormezo.mpp.imports.domain.DomainImportProcessor
import pl.dormezo.mpp.imports.domain.DomainPostImportVisitorHandler
import pl.dormezo.mpp.imports.domain.validator.DomainImportRemovalValidator
import pl.dormezo.mpp.imports.domain.validator.LegacyDomainImportValidator
import pl.dormezo.mpp.imports.domain.validator.SessionIsNotOpenDomainImportValidator

/**
 * With proxyBeanMethods off, calling a bean method directly creates a new instance, so the adapter
 * methods take DomainImporter as a parameter and the container supplies its single bean.
 */
@Configuration(proxyBeanMethods = false)
class DomainImporterConfiguration(
    private val domainImportProcessor: DomainImportProcessor?,
    private val legacyDomainImportValidator: LegacyDomainImportValidator?,
    private val sessionIsNotOpenDomainImportValidator: SessionIsNotOpenDomainImportValidator?,
    private val postImportVisitorHandler: DomainPostImportVisitorHandler?,
    private val domainExportImportServiceWrapper: DomainExportImportServiceWrapper?,
    private val domainImportRemovalValidator: DomainImportRemovalValidator?,
    private val labelMessageFactory: LabelMessageFactory?
) {
    /**
     * Throws NullPointerException if any of the four importer collaborators was not provided.
     */
    @Bean
    internal fun domainImporter(): DomainImporter =
        DomainImporter(
            domainImportProcessor = domainImportProcessor!!,
            legacyDomainImportValidator = legacyDomainImportValidator!!,
            sessionIsNotOpenDomainImportValidator = sessionIsNotOpenDomainImportValidator!!,
            postImportVisitorHandler = postImportVisitorHandler!!
        )

    /**
     * Builds a fresh DomainImportServiceAdapter, so the import and verify ports share the
     * DomainImporter bean but not this adapter instance.
     */
    @Bean
    internal fun importDomainDefinitionAdapter(domainImporter: DomainImporter): ImportDomainDefinitionPort =
        ImportDomainDefinitionAdapter(
            DomainImportServiceAdapter(
                importer = domainImporter,
                domainExportImportServiceWrapper = requireNotNull(domainExportImportServiceWrapper),
                domainImportRemovalValidator = requireNotNull(domainImportRemovalValidator),
                labelMessageFactory = requireNotNull(labelMessageFactory)
            )
        )

    /**
     * Same inputs as the import adapter; only the outer port implementation differs.
     */
    @Bean
    internal fun verifyImportDomainDefinitionAdapter(domainImporter: DomainImporter): VerifyImportDomainDefinitionPort =
        VerifyImportDomainDefinitionAdapter(
            DomainImportServiceAdapter(
                importer = domainImporter,
                domainExportImportServiceWrapper = requireNotNull(domainExportImportServiceWrapper),
                domainImportRemovalValidator = requireNotNull(domainImportRemovalValidator),
                labelMessageFactory = requireNotNull(labelMessageFactory)
            )
        )

    /**
     * Unset fields stay null, and build() passes them on as they are, so a missing value fails
     * later in domainImporter().
     */
    data class Builder(
        var domainImportProcessor: DomainImportProcessor? = null,
        var legacyDomainImportValidator: LegacyDomainImportValidator? = null,
        var sessionIsNotOpenDomainImportValidator: SessionIsNotOpenDomainImportValidator? = null,
        var postImportVisitorHandler: DomainPostImportVisitorHandler? = null
    ) {
        // Each setter returns this Builder through apply, allowing chained calls.
        fun domainImportProcessor(domainImportProcessor: DomainImportProcessor) = apply { this.domainImportProcessor = domainImportProcessor }
        fun legacyDomainImportValidator(legacyDomainImportValidator: LegacyDomainImportValidator) = apply { this.legacyDomainImportValidator = legacyDomainImportValidator }
        fun sessionIsNotOpenDomainImportValidator(sessionIsNotOpenDomainImportValidator: SessionIsNotOpenDomainImportValidator) =
            apply { this.sessionIsNotOpenDomainImportValidator = sessionIsNotOpenDomainImportValidator }
        fun postImportVisitorHandler(postImportVisitorHandler: DomainPostImportVisitorHandler) = apply { this.postImportVisitorHandler = postImportVisitorHandler }

        // The three positional nulls fill, in order, the export/import wrapper, removal validator
        // and label factory, which makes both adapter bean methods throw on a built instance.
        fun build(): DomainImporterConfiguration = DomainImporterConfiguration(
            domainImportProcessor = domainImportProcessor,
            legacyDomainImportValidator = legacyDomainImportValidator,
            sessionIsNotOpenDomainImportValidator = sessionIsNotOpenDomainImportValidator,
            postImportVisitorHandler = postImportVisitorHandler,
            null,
            null,
            null
        )
    }
}
