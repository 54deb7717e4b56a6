/*
 * Carries the new code, the code of the table being copied and an optional profile code for a
 * duplicate request.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.app.decisiontables.dto.DuplicateDecisionTableCommand

data class DuplicateDecisionTableEvent(
    val code: String,
    val originalCode: String,
    val profileCode: String?,
) {
    companion object {
        /**
         * Copies the command field for field, mapping its originCode to originalCode.
         */
        fun from(input: DuplicateDecisionTableCommand) =
            DuplicateDecisionTableEvent(input.code, input.originCode, input.profileCode)
    }
}
