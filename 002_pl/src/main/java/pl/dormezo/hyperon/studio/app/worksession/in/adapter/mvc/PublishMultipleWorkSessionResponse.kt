/*
 * Flattens a batch publish result into a list of per-session responses, copying each session's id,
 * message and status unchanged.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.worksession.dto.PublishMultipleWorkSessionResult
import pl.dormezo.hyperon.studio.app.worksession.dto.PublishWorkSessionResult
import pl.dormezo.hyperon.studio.domain.worksession.action.Status

data class PublishMultipleWorkSessionResponse(
        val id: Int,
        val message: String,
        val status: Status) {
    companion object {
        /**
         * Returns a list with one entry per session result, in the same order; an empty result
         * gives an empty list.
         */
        fun from(result: PublishMultipleWorkSessionResult) = result.sessions.map { map(it) }

        private fun map(session: PublishWorkSessionResult): PublishMultipleWorkSessionResponse =
                PublishMultipleWorkSessionResponse(
                        id = session.id,
                        message = session.message,
                        status = session.status
                )
    }
}
