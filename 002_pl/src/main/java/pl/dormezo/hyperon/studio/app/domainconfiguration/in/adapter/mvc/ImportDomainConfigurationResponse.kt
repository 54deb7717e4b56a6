package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.ImportDomainConfigurationResult
import pl.dormezo.hyperon.studio.domain.domainconfiguration.ImportResult

/**
 * success is false when any group of the file ended with an error.
 */
data class ImportDomainConfigurationResponse(
    val success: Boolean,
    val groups: List<ImportResult.GroupImportStatus>
) {
    companion object {
        fun from(result: ImportDomainConfigurationResult) = ImportDomainConfigurationResponse(
            success = !result.importResult.hasErrors(),
            groups = result.importResult.groupStatuses
        )
    }
}
