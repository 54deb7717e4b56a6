/*
 * Carries a batch of per-entry changes for one decision table, optionally scoped to a profile.
 */
package pl.dormezo.hyperon.studio.app.matrix.dto

import pl.dormezo.hyperon.studio.app.matrix.usecase.MatrixEntryUpdateAction

class UpdateMatrixCommand(
    val profileCode: String?,
    val decisionTableCode: String,
    val entryCommands: List<MatrixEntryUpdateCommand>
) {
    /**
     * The id may be null, and values default to an empty list, so omitting them gives no values
     * rather than null.
     */
    class MatrixEntryUpdateCommand(
        val id: Int?,
        val action: MatrixEntryUpdateAction,
        val values: List<String> = emptyList()
    )
}
