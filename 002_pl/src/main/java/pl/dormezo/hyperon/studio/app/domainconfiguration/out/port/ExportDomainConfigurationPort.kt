/*
 * Outbound contract that answers an export event with a DomainConfigurationExport.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

interface ExportDomainConfigurationPort {
    fun handle(event: ExportDomainConfigurationEvent): DomainConfigurationExport
}
