/*
 * Returns only the status of creating an element header; from copies it unchanged from the
 * application result.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.CreateDomainConfigurationElementHeaderResult

data class CreateDomainConfigurationElementHeaderResponse(
    val status: Status
) {
    companion object {
        fun from(result: CreateDomainConfigurationElementHeaderResult) = CreateDomainConfigurationElementHeaderResponse(result.status)
    }
}
