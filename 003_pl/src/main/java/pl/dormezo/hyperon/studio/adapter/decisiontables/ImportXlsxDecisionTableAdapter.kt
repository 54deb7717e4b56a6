/*
 * Adapts an xlsx import event to the importer adapter, passing the uploaded file's stream, its
 * original filename and an optional profile.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ImportXlsxDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ImportXlsxDecisionTablePort

class ImportXlsxDecisionTableAdapter(private val decisionTableXlsxImporterAdapter: DecisionTableXlsxImporterAdapter) : ImportXlsxDecisionTablePort {
    override fun handle(event: ImportXlsxDecisionTableEvent): ImportDecisionTablesResult {
        // A null profileCode gives a null profile rather than a default one.
        val profile = event.profileCode?.let { Profile(it) }
        return decisionTableXlsxImporterAdapter.importDecisionTable(event.file.inputStream, event.file.originalFilename, profile)
    }
}
