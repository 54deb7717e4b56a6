/*
 * Checks a planned domain definition import by sending the same inputs as the real import (file,
 * profile code, removeUnused) to DomainImportServiceAdapter.verifyImportDefinition. Its answer is
 * copied into the port's own result type.
 */
package pl.dormezo.hyperon.studio.adapter.hdomain

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainImportServiceAdapter
import pl.dormezo.hyperon.studio.app.hdomain.out.port.VerifyImportDomainDefinitionEvent
import pl.dormezo.hyperon.studio.app.hdomain.out.port.VerifyImportDomainDefinitionPort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.VerifyImportDomainDefinitionPortResult

class VerifyImportDomainDefinitionAdapter(
    private val domainImportServiceAdapter: DomainImportServiceAdapter,
) : VerifyImportDomainDefinitionPort {

    /**
     * The three flags are copied one-to-one under the same names. Nothing is computed here, so
     * what they mean is set by the verifying service.
     */
    override fun handle(event: VerifyImportDomainDefinitionEvent): VerifyImportDomainDefinitionPortResult =
            domainImportServiceAdapter.verifyImportDefinition(event.file, event.profileCode, event.removeUnused).let {
                VerifyImportDomainDefinitionPortResult(
                        rootTypeOverride = it.rootTypeOverride,
                        definitionAndConfigurationRemoval = it.definitionAndConfigurationRemoval,
                        definitionRemoval = it.definitionRemoval
                )
            }
}
