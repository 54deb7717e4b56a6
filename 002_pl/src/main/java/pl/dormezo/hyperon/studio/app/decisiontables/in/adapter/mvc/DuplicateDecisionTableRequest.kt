/*
 * Request body for duplicating a table, carrying the code for the copy.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import javax.validation.constraints.NotBlank
import pl.dormezo.hyperon.studio.app.decisiontables.dto.DuplicateDecisionTableCommand

data class DuplicateDecisionTableRequest (
    @field:NotBlank val code: String
) {
    /**
     * originalCode becomes originCode, the table being copied, while this request's own code names
     * the new table.
     */
    fun toCommand(originalCode: String, profileCode: String?) = DuplicateDecisionTableCommand(
        originCode = originalCode,
        code = code,
        profileCode = profileCode
    )
}
