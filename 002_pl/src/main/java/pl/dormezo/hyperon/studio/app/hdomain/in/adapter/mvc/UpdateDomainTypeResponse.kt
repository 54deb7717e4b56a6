/*
 * Wraps the status of a domain type update for the web layer; from copies only that status.
 */
package pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.hdomain.dto.UpdateDomainTypeResult

data class UpdateDomainTypeResponse(
    val status: Status
) {
    companion object {
        fun from(result: UpdateDomainTypeResult) = UpdateDomainTypeResponse(result.status)
    }
}
