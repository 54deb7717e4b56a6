/*
 * Imports a domain XML stream into a profile, or checks such an import beforehand without running
 * it. The four public methods differ only in the onlyDefinition flag and in whether they go
 * through import or verify. Both paths parse the stream with getDomainDefinition and wrap the
 * result in a DomainImportContext whose ImportConfiguration is marked as simple XML. import hands
 * the context to DomainImporter and turns its result into an ImportStatus. verify imports nothing;
 * it asks DomainImportRemovalValidator about removals and compares root type codes, returning a
 * DomainImportVerificationResult.
 */
package pl.dormezo.hyperon.studio.adapter.core.domainconfiguration

import java.io.InputStream
import mu.KotlinLogging
import pl.dormezo.hyperon.common.ImportException
import pl.dormezo.hyperon.studio.adapter.common.exception.InvalidFileException
import pl.dormezo.hyperon.studio.adapter.core.hdomain.DomainExportImportServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.hdomain.DomainImportStatusFactory
import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.mpp.imports.ImportStatus
import pl.dormezo.mpp.imports.domain.DomainImportContext
import pl.dormezo.mpp.imports.domain.DomainImportResult
import pl.dormezo.mpp.imports.domain.ImportConfiguration
import pl.dormezo.mpp.imports.domain.validator.DomainImportRemovalValidator
import pl.dormezo.mpp.imports.domain.xml.DomainXMLUtils
import pl.dormezo.mpp.imports.xml.domain.DomainDefinition

class DomainImportServiceAdapter(
    private val importer: DomainImporter,
    private val domainExportImportServiceWrapper: DomainExportImportServiceWrapper,
    private val domainImportRemovalValidator: DomainImportRemovalValidator,
    private val labelMessageFactory: LabelMessageFactory
) {

    fun importDefinition(
        domainInputStream: InputStream,
        profileCode: String,
        removeUnused: Boolean,
    ): ImportStatus {
        return import(domainInputStream, profileCode, removeUnused, onlyDefinition = true)
    }

    /**
     * Takes the same parameters as importDefinition but imports nothing; the result holds only the
     * checks made in verify.
     */
    fun verifyImportDefinition(
        domainInputStream: InputStream,
        profileCode: String,
        removeUnused: Boolean,
    ): DomainImportVerificationResult {
        return verify(domainInputStream, profileCode, removeUnused, onlyDefinition = true)
    }

    fun verifyImportDefinitionAndConfiguration(
        domainInputStream: InputStream,
        profileCode: String,
        removeUnused: Boolean
    ): DomainImportVerificationResult {
        return verify(domainInputStream, profileCode, removeUnused, onlyDefinition = false)
    }

    fun importDefinitionAndConfiguration(
        domainInputStream: InputStream,
        profileCode: String,
        removeUnused: Boolean
    ): ImportStatus {
        return import(domainInputStream, profileCode, removeUnused, onlyDefinition = false)
    }

    private fun import(
        domainInputStream: InputStream,
        profileCode: String,
        removeUnused: Boolean,
        onlyDefinition: Boolean,
    ): ImportStatus {
        logger.debug { "Importing domain for profile: $profileCode" }
        // The configuration gets DO_NOT_DELETE_ROOT as its third argument, whereas verify builds
        // its configuration with the three-argument constructor that lacks it.
        val domainImportContext = DomainImportContext.of(
            getDomainDefinition(domainInputStream),
            ImportConfiguration(removeUnused, onlyDefinition, DO_NOT_DELETE_ROOT, profileCode)
                .setSimpleXml(true)
        )
        val result = importer.importDomain(domainImportContext)

        // The result is cast to DomainImportResult, and any other type throws ClassCastException.
        // The two flags are read back from the context's configuration rather than taken from the
        // parameters.
        return DomainImportStatusFactory.create(
            result = result as DomainImportResult,
            isDefinitionImport = domainImportContext.importConfiguration.isOnlyDefinition,
            deleteUnused = domainImportContext.importConfiguration.isDeleteUnused,
            labelMessageFactory = labelMessageFactory
        )
    }

    private fun verify(
        domainInputStream: InputStream,
        profileCode: String,
        removeUnused: Boolean,
        onlyDefinition: Boolean,
    ): DomainImportVerificationResult {
        // Unlike import, this path asserts the context with !!, so a null from
        // DomainImportContext.of throws NullPointerException before any check runs.
        val domainImportContext = DomainImportContext.of(
            getDomainDefinition(domainInputStream),
            ImportConfiguration(removeUnused, onlyDefinition, profileCode)
                .setSimpleXml(true)
        )!!
        // All three flags are computed from the same context. None of them short-circuits the
        // others, so both validator calls and the root-type lookup always run.
        return DomainImportVerificationResult(
            rootTypeOverride = isRootTypeOverride(domainImportContext, profileCode),
            definitionAndConfigurationRemoval = isDefinitionAndConfigurationRemoval(
                removeUnused,
                domainImportContext,
                profileCode
            ),
            definitionRemoval = isDefinitionRemoval(
                removeUnused,
                domainImportContext,
                profileCode
            )
        )
    }

    /**
     * An ImportException from parsing is logged as a warning and replaced by InvalidFileException.
     * A null domain fails the !! with NullPointerException instead, which is not converted.
     */
    @Throws(InvalidFileException::class)
    private fun getDomainDefinition(domainInputStream: InputStream): DomainDefinition =
        try {
            DomainXMLUtils.getDomain(domainInputStream)!!
        } catch (exc: ImportException) {
            logger.warn("Cannot parse xml file.", exc)
            throw InvalidFileException
        }
    private fun isDefinitionRemoval(
        removeUnused: Boolean,
        domainImportContext: DomainImportContext,
        currentProfileCode: String
    ): Boolean {
        return domainImportRemovalValidator.isDefinitionRemoval(
            removeUnused,
            domainImportContext,
            currentProfileCode
        )
    }

    private fun isDefinitionAndConfigurationRemoval(
        removeUnused: Boolean,
        domainImportContext: DomainImportContext,
        currentProfileCode: String
    ): Boolean {
        return domainImportRemovalValidator.isDefinitionAndConfigurationRemoval(
            removeUnused,
            domainImportContext,
            currentProfileCode
        )
    }

    /**
     * Reports an override only when both codes are known and differ. For example, current "A" with
     * imported "B" gives true, while a null on either side gives false.
     */
    private fun isRootTypeOverride(domainImportContext: DomainImportContext, profileCode: String): Boolean {
        val currentRootTypeCode = getCurrentRootTypeCode(domainImportContext, profileCode)
        val importedRootTypeCode = getImportedRootTypeCode(domainImportContext)
        return importedRootTypeCode != null && currentRootTypeCode != null && importedRootTypeCode != currentRootTypeCode
    }

    /**
     * Passes two profile codes to the lookup: the one carried by the imported context and the
     * caller's target profile.
     */
    private fun getCurrentRootTypeCode(domainImportContext: DomainImportContext, currentProfileCode: String): String? {
        val profileCode = domainImportContext.profileCode
        return domainExportImportServiceWrapper.getCurrentRootTypeCode(profileCode, currentProfileCode)
    }

    private fun getImportedRootTypeCode(domainImportContext: DomainImportContext): String? =
        domainImportContext.rootTypeCode

    companion object {
        private val logger = KotlinLogging.logger {}
        /**
         * Used only by import, as the third ImportConfiguration argument.
         */
        private const val DO_NOT_DELETE_ROOT = false
    }
}
