package pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.hdomain.dto.ImportDomainDefinitionResult
import pl.dormezo.hyperon.studio.domain.domainconfiguration.ImportResult

/**
 * success is false when any group of the image ended with an error.
 */
data class ImportDomainDefinitionResponse(
    val success: Boolean,
    val groups: List<ImportResult.GroupImportStatus>
) {
    companion object {
        fun from(result: ImportDomainDefinitionResult) = ImportDomainDefinitionResponse(
            success = !result.importResult.hasErrors(),
            groups = result.importResult.groupStatuses
        )
    }
}
