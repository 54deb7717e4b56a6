/*
 * Holds the codes to delete. The set must not be empty, and a repeated code collapses into one
 * entry.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.validation.EachNotBlank
import javax.validation.constraints.NotEmpty

data class DeleteDecisionTablesRequest(
    @field:NotEmpty
    @field:EachNotBlank
    val codes: Set<String>
)
