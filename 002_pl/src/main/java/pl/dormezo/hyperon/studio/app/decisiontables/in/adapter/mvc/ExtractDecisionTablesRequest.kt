/*
 * Binds and validates a set of decision table codes, then turns them into an extract command along
 * with a profile code that the caller supplies.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import javax.validation.constraints.NotEmpty

import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExtractDecisionTableCommand

data class ExtractDecisionTablesRequest(

        @field:NotEmpty
        @field:EachNotBlank
        val codes: Set<String>
    ) {

    /**
     * The profile code is nullable and is passed through unchanged alongside the codes.
     */
    fun toCommand(profileCode: String?) = ExtractDecisionTableCommand(
            profileCode = profileCode,
            codes = codes
    )
}
