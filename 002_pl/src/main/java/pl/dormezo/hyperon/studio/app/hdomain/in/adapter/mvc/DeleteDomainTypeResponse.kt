/*
 * Turns the outcome of deleting one domain type into the JSON body that the delete endpoint
 * returns.
 */
package pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.hdomain.dto.DeleteDomainTypeResult

data class DeleteDomainTypeResponse(
    val status: Status
) {
    companion object {
        /**
         * Copies only the status across.
         */
        fun from(result: DeleteDomainTypeResult): DeleteDomainTypeResponse {
            return DeleteDomainTypeResponse(
                status = result.status
            )
        }
    }
}
