/*
 * Wraps a remove-element result for the HTTP response body; the companion's from copies just the
 * result's status into it.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.worksession.dto.RemoveElementFromWorkSessionResult

data class RemoveElementFromWorkSessionResponse(val status: Status) {
    companion object {
        fun from(result: RemoveElementFromWorkSessionResult) = RemoveElementFromWorkSessionResponse(result.status)
    }
}
