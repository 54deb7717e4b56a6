/*
 * Returns only the status of renaming an element header; from copies it unchanged from the
 * application result.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.UpdateDomainConfigurationElementHeaderResult

data class UpdateDomainConfigurationElementHeaderResponse(
    val status: Status
) {
    companion object {
        fun from(result: UpdateDomainConfigurationElementHeaderResult) = UpdateDomainConfigurationElementHeaderResponse(result.status)
    }
}
