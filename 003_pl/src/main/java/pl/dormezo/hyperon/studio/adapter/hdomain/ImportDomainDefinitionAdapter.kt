/*
 * Imports a domain definition file for a profile by passing the file, profile code and
 * removeUnused flag to DomainImportServiceAdapter, then turns the returned status into an
 * ImportResult with ImportResultMapper.
 */
package pl.dormezo.hyperon.studio.adapter.hdomain

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainImportServiceAdapter
import pl.dormezo.hyperon.studio.adapter.domainconfiguration.ImportResultMapper
import pl.dormezo.hyperon.studio.app.hdomain.out.port.ImportDomainDefinitionEvent
import pl.dormezo.hyperon.studio.app.hdomain.out.port.ImportDomainDefinitionPort
import pl.dormezo.hyperon.studio.domain.domainconfiguration.ImportResult

class ImportDomainDefinitionAdapter(
    private val domainImportServiceAdapter: DomainImportServiceAdapter
) : ImportDomainDefinitionPort {

    /**
     * No exception is caught here, so import failures reach the caller.
     */
    override fun handle(event: ImportDomainDefinitionEvent): ImportResult {
        val importStatus = domainImportServiceAdapter.importDefinition(event.file, event.profileCode, event.removeUnused)
        return ImportResultMapper.map(importStatus)
    }
}
