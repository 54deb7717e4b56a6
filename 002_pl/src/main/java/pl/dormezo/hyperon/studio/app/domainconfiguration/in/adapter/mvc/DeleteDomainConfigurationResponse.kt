/*
 * Reports the status of deleting a whole domain configuration, mapped by from, which reads only
 * the result's status.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationResult

data class DeleteDomainConfigurationResponse(val status: Status){
    companion object{
        fun from(result: DeleteDomainConfigurationResult) =
            DeleteDomainConfigurationResponse(status = result.status)
    }
}
