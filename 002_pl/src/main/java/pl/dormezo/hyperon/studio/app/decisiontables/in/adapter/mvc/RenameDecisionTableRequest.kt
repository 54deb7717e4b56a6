/*
 * Carries the new code for a decision table; a blank code fails validation.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import javax.validation.constraints.NotBlank

data class RenameDecisionTableRequest(
    @field:NotBlank
    val code: String
)
