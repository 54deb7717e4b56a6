/*
 * Carries the outcome of a decision table import back to the client as one entry per imported
 * item. The companion's from copies filename, key, status and message from the application result
 * unchanged.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.ImportStatus
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesResult

data class ImportDecisionTablesResponse(val results: List<ImportDecisionTableResponse>) {

    data class ImportDecisionTableResponse(
        val filename: String?,
        val key: String?,
        val status: ImportStatus,
        val message: String?
    )

    companion object {
        /**
         * The entries keep the order of result.results.
         */
        fun from(result: ImportDecisionTablesResult) = ImportDecisionTablesResponse(
            result.results.map { ImportDecisionTableResponse(it.filename, it.key, it.status, it.message) }
        )
    }
}
