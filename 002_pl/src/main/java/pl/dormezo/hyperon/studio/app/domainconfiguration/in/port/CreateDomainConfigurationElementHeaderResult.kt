/*
 * Status of creating an element header; SUCCESS is a shared, ready-made instance for success.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port

import pl.dormezo.hyperon.studio.app.common.Status

data class CreateDomainConfigurationElementHeaderResult(val status: Status) {
    companion object {
        val SUCCESS = CreateDomainConfigurationElementHeaderResult(Status.SUCCESS)
    }
}
