/*
 * Status of removing an element reference; SUCCESS is a shared, ready-made instance for success.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port

import pl.dormezo.hyperon.studio.app.common.Status

data class DeleteDomainConfigurationElementReferenceResult(val status: Status) {
    companion object {
        val SUCCESS = DeleteDomainConfigurationElementReferenceResult(Status.SUCCESS)
    }
}
