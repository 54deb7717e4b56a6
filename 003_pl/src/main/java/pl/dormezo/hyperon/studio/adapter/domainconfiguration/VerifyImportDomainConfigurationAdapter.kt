/*
 * Checks an import file against a profile through the import service adapter, passing along the
 * flag for removing unused items. It copies three fields of the outcome, the root type override,
 * the definition-and-configuration removal and the definition removal, unchanged into the port's
 * result type.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainImportServiceAdapter
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.VerifyImportDomainConfigurationEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.VerifyImportDomainConfigurationPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.VerifyImportDomainConfigurationPortResult

class VerifyImportDomainConfigurationAdapter(
    private val domainImportServiceAdapter: DomainImportServiceAdapter
) : VerifyImportDomainConfigurationPort {

    override fun handle(event: VerifyImportDomainConfigurationEvent): VerifyImportDomainConfigurationPortResult {
        val result = domainImportServiceAdapter.verifyImportDefinitionAndConfiguration(
            event.file,
            event.profileCode,
            event.removeUnused
        )

        // The fields are passed positionally, so their order must match the result constructor.
        return VerifyImportDomainConfigurationPortResult(
            result.rootTypeOverride,
            result.definitionAndConfigurationRemoval,
            result.definitionRemoval
        )
    }

}
