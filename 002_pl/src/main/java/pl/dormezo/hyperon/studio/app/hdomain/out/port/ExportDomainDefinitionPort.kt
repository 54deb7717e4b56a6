/*
 * Output port that turns an export event into the exported definition file.
 */
package pl.dormezo.hyperon.studio.app.hdomain.out.port

interface ExportDomainDefinitionPort {
    fun handle(event: ExportDomainDefinitionEvent): ExportDomainDefinitionResult
}
