/*
 * Binds the body of a matrix update and turns it into an UpdateMatrixCommand for one decision
 * table; @Valid carries bean validation into each entry, where action must not be null.
 */
package pl.dormezo.hyperon.studio.app.matrix.`in`.adapter.mvc

import javax.validation.Valid
import javax.validation.constraints.NotNull
import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixCommand
import pl.dormezo.hyperon.studio.app.matrix.usecase.MatrixEntryUpdateAction

/**
 * The entries to create, update or delete; a new entry has no id.
 */
data class UpdateMatrixRequest(
    @field:Valid
    val entries: List<MatrixEntryUpdateRequest>
) {
    /**
     * values defaults to an empty list when the body leaves it out.
     */
    data class MatrixEntryUpdateRequest(
        val id: Int?,
        @field:NotNull
        val action: MatrixEntryUpdateAction,
        val values: List<String> = emptyList()
    )

    /**
     * profileCode may be null; each entry keeps its id, action and values, in the request's order.
     */
    fun toCommand(profileCode: String?, decisionTableCode: String) = UpdateMatrixCommand(
        profileCode,
        decisionTableCode,
        entries.map { UpdateMatrixCommand.MatrixEntryUpdateCommand(it.id, it.action, it.values) }
    )
}
