/*
 * Returns only the status of saving an element; from copies it unchanged from the application
 * result.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.UpdateDomainConfigurationElementResult

data class UpdateDomainConfigurationElementResponse(
    val status: Status
) {
    companion object {
        fun from(result: UpdateDomainConfigurationElementResult) = UpdateDomainConfigurationElementResponse(result.status)
    }
}
