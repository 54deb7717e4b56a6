/*
 * Returns only the status of a clone, copied from the application result; nothing about the new
 * element is sent back.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.CloneDomainConfigurationElementResult

data class CloneDomainConfigurationElementResponse(
    val status: Status
) {
    companion object {
        fun from(result: CloneDomainConfigurationElementResult) = CloneDomainConfigurationElementResponse(result.status)
    }
}
