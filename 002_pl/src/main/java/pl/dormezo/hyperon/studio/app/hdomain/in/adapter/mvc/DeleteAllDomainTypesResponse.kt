/*
 * HTTP response for deleting all domain types, holding just the Status that from copies out of
 * DeleteAllDomainTypesResult.
 */
package pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteAllDomainTypesResult

data class DeleteAllDomainTypesResponse(
    val status: Status
) {
    companion object {
        fun from(result: DeleteAllDomainTypesResult) = DeleteAllDomainTypesResponse(result.status)
    }
}
