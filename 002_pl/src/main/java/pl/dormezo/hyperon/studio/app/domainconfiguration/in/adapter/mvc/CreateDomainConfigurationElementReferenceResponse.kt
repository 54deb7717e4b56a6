/*
 * Returns only the status of creating an element reference; from copies it unchanged from the
 * application result.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.CreateDomainConfigurationElementReferenceResult

data class CreateDomainConfigurationElementReferenceResponse(
    val status: Status
) {
    companion object {
        fun from(result: CreateDomainConfigurationElementReferenceResult) = CreateDomainConfigurationElementReferenceResponse(result.status)
    }
}
