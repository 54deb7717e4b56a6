/*
 * Result that carries only a Status; SUCCESS is one shared Status.SUCCESS instance.
 */
package pl.dormezo.hyperon.studio.app.hdomain.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class UpdateDomainTypeResult(val status: Status) {
    companion object {
        val SUCCESS = UpdateDomainTypeResult(Status.SUCCESS)
    }
}
