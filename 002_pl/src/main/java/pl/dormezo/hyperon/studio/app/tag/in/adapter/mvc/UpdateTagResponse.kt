/*
 * Response body that carries only the status of a tag update.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.tag.dto.UpdateTagResult

data class UpdateTagResponse(
    val status: Status
) {

    companion object {

        /**
         * Shared instance for a successful update.
         */
        val SUCCESS = UpdateTagResponse(Status.SUCCESS)

        /**
         * Copies the result's status unchanged.
         */
        fun from(result: UpdateTagResult): UpdateTagResponse =
            UpdateTagResponse(result.status)
    }
}
