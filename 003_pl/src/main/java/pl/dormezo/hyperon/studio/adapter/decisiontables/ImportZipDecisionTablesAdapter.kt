/*
 * Adapts a zip import event by handing the whole multipart file and an optional profile to the zip
 * importer adapter, and returns its result unchanged.
 */
package pl.dormezo.hyperon.studio.adapter.decisiontables

import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesResult
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ImportZipDecisionTablesEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ImportZipDecisionTablesPort

class ImportZipDecisionTablesAdapter(private val decisionTablesZipImporterAdapter: DecisionTablesZipImporterAdapter) : ImportZipDecisionTablesPort {
    override fun handle(event: ImportZipDecisionTablesEvent): ImportDecisionTablesResult {
        // A Profile is built only when the event carries a profileCode; otherwise null is passed
        // on.
        val profile = event.profileCode?.let { Profile(it) }
        return decisionTablesZipImporterAdapter.importDecisionTables(event.multipartFile, profile)
    }
}
