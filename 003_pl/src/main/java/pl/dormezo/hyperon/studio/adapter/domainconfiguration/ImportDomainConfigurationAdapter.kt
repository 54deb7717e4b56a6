/*
 * Passes the uploaded file, the profile code and the removeUnused flag to the core import service
 * in a single call. The returned status is converted by ImportResultMapper, so the result holds
 * one group status per imported file, in the core's order.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainImportServiceAdapter
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.ImportDomainConfigurationEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.ImportDomainConfigurationPort
import pl.dormezo.hyperon.studio.domain.domainconfiguration.ImportResult

/**
 * Imports the domain definition together with its configuration (the elements) from the file.
 */
class ImportDomainConfigurationAdapter(
    private val domainImportServiceAdapter: DomainImportServiceAdapter
) : ImportDomainConfigurationPort {

    override fun handle(event: ImportDomainConfigurationEvent): ImportResult {
        // Exceptions from the import service are not caught here and reach the caller.
        val importStatus = domainImportServiceAdapter.importDefinitionAndConfiguration(
            event.file,
            event.profileCode,
            event.removeUnused
        )
        return ImportResultMapper.map(importStatus)
    }
}
