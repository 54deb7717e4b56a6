/*
 * HTTP response for creating a domain type; from copies only the result's status.
 */
package pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.hdomain.dto.CreateDomainTypeResult

data class CreateDomainTypeResponse(
    val status: Status
) {
    companion object {
        fun from(result: CreateDomainTypeResult) = CreateDomainTypeResponse(result.status)
    }
}
