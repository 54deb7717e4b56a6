/*
 * Carries the status of a reference deletion back to the HTTP caller, and from reads only the
 * status out of the port result.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationElementReferenceResult

data class DeleteDomainConfigurationElementReferenceResponse(
    val status: Status
) {
    companion object {
        fun from(result: DeleteDomainConfigurationElementReferenceResult) =
            DeleteDomainConfigurationElementReferenceResponse(result.status)
    }
}
