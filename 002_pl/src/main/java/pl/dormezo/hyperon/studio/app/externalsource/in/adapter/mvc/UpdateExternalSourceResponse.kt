/*
 * Reports an update's outcome as the status copied from the facade result. SUCCESS applies only
 * when the response is built without arguments.
 */
package pl.dormezo.hyperon.studio.app.externalsource.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.externalsource.dto.UpdateExternalSourceResult

data class UpdateExternalSourceResponse(
    val status: Status = Status.SUCCESS
){
    companion object {
    fun from(result: UpdateExternalSourceResult) = UpdateExternalSourceResponse(result.status)
    }
}
