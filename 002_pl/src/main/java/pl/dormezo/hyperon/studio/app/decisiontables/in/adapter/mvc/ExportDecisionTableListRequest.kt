/*
 * Request body listing the codes of decision tables to export.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import javax.validation.constraints.NotEmpty

data class ExportDecisionTableListRequest(

        @field:NotEmpty
        val codes: Set<String>

)
