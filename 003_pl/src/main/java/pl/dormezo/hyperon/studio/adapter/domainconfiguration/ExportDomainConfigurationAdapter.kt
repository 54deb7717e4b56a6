/*
 * Serves the export port by passing the event's profile code to the export service wrapper and
 * wrapping its result in a DomainConfigurationExport.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainExportServiceWrapper
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DomainConfigurationExport
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.ExportDomainConfigurationEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.ExportDomainConfigurationPort

class ExportDomainConfigurationAdapter(
    private val domainExportServiceWrapper: DomainExportServiceWrapper
) : ExportDomainConfigurationPort {

    override fun handle(event: ExportDomainConfigurationEvent): DomainConfigurationExport {
        return DomainConfigurationExport(
            domainExportServiceWrapper.export(event.profileCode)
        )
    }
}
