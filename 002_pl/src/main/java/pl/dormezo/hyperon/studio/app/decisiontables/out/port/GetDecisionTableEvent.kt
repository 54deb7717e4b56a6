/*
 * Identifies one decision table by code and optional profile code for GetDecisionTablePort.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableQuery

class GetDecisionTableEvent(
    val code: String,
    val profileCode: String?,
) {
    companion object {

        /**
         * Copies both fields straight from the query without changing them.
         */
        fun from(input: GetDecisionTableQuery): GetDecisionTableEvent {
            return GetDecisionTableEvent(input.code, input.profileCode)
        }


    }
}
