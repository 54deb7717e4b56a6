package pl.dormezo.hyperon.studio.app.decisiontables.dto

import pl.dormezo.hyperon.studio.app.common.ImportStatus

/**
 * One entry for each imported file or decision table.
 */
data class ImportDecisionTablesResult(val results: List<ImportDecisionTableResult>) {
    data class ImportDecisionTableResult(
        val filename: String?,
        val key: String?,
        val status: ImportStatus,
        val message: String?
    )
}
