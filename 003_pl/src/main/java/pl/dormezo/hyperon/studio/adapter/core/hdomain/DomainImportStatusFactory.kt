package pl.dormezo.hyperon.studio.adapter.core.hdomain

import pl.dormezo.hyperon.studio.app.common.label.LabelMessageFactory
import pl.dormezo.mpp.imports.ImportStatus
import pl.dormezo.mpp.imports.ImportStatus.FileImportStatus
import pl.dormezo.mpp.imports.domain.DomainImportResult

/**
 * The status of one domain import: the importer's own entries, a failed validation entry for each
 * validation error, a warning for each validation warning, and a failed import entry when the
 * importer failed without validation messages. Entries are named after what was imported (the
 * definition, or the definition with its configuration); with deleteUnused the name says that
 * unused elements were removed.
 */
object DomainImportStatusFactory {

    private const val DEFINITION_LABEL = "domain.import.definition"
    private const val DEFINITION_AND_CONFIGURATION_LABEL = "domain.import.definitionAndConfiguration"
    private const val DELETE_UNUSED_LABEL = "domain.import.deleteUnused"

    fun create(
        result: DomainImportResult,
        isDefinitionImport: Boolean,
        deleteUnused: Boolean,
        labelMessageFactory: LabelMessageFactory
    ): ImportStatus {
        val name = name(isDefinitionImport, deleteUnused, labelMessageFactory)
        val status = ImportStatus()
        result.domainImportStatus?.let { status.addAll(it.filesStatus) }
        result.validationResult?.let { validation ->
            validation.validationErrorMessages.forEach {
                status.addFileStatus(FileImportStatus.createFailedValidation(name, it.path, it.message))
            }
            validation.validationWarningMessages.forEach {
                status.addFileStatus(FileImportStatus(name, it.path, it.message, true, FileImportStatus.Phase.VALIDATION, FileImportStatus.Status.WARNING))
            }
        }
        if (result.isError && result.validationResult == null) {
            status.addFileStatus(FileImportStatus.createFailedImport(name, null, result.message))
        }
        if (status.filesStatus.isEmpty()) {
            status.addFileStatus(FileImportStatus.createDoneImport(name, null))
        }
        status.isFinished = true
        return status
    }

    private fun name(isDefinitionImport: Boolean, deleteUnused: Boolean, labelMessageFactory: LabelMessageFactory): String {
        val imported = labelMessageFactory.create(if (isDefinitionImport) DEFINITION_LABEL else DEFINITION_AND_CONFIGURATION_LABEL)
        return if (deleteUnused) "$imported (${labelMessageFactory.create(DELETE_UNUSED_LABEL)})" else imported
    }
}
