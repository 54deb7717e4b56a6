/*
 * Outgoing port that removes a reference and, unlike the create port, reports back with a
 * DeleteDomainConfigurationElementReferenceResult from the in-port package.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationElementReferenceResult

interface DeleteDomainConfigurationElementReferencePort {
    fun handle(event: DeleteDomainConfigurationElementReferenceEvent): DeleteDomainConfigurationElementReferenceResult
}
