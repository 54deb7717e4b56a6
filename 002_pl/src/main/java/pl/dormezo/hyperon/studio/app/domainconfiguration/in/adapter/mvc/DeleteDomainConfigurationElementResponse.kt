/*
 * Exposes only the status of an element deletion, and from is the one mapping from the port result
 * into this response.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationElementResult

data class DeleteDomainConfigurationElementResponse(
    val status: Status
){
    companion object{
        fun from(result: DeleteDomainConfigurationElementResult) =
            DeleteDomainConfigurationElementResponse(result.status)
    }
}
