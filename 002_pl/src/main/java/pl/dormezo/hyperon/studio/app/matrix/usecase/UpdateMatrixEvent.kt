/*
 * Bundles an update command's entries with the resolved decision table and the profile code. from
 * maps each entry command, in order, into an UpdateEntryEvent that pairs the command's action with
 * a MatrixEntry built from its id and values.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase

import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixCommand
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.decisiontables.MatrixEntry

class UpdateMatrixEvent(
    val profileCode: String?,
    val decisionTable: DecisionTable,
    val entryEvents: List<UpdateEntryEvent>
) {

    companion object {

        fun from(input: UpdateMatrixCommand, decisionTable: DecisionTable): UpdateMatrixEvent {
            return UpdateMatrixEvent(input.profileCode, decisionTable, input.mapEntryCommandToEvent())
        }

        private fun UpdateMatrixCommand.mapEntryCommandToEvent(): List<UpdateEntryEvent> {
            return this.entryCommands.map {
                // An entry command without an id gets id 0 in its MatrixEntry; values are passed
                // through unchanged.
                UpdateEntryEvent(
                    action = it.action,
                    entry = MatrixEntry(
                        it.id ?: 0,
                        it.values
                    )
                )
            }
        }
    }

    data class UpdateEntryEvent(val action: MatrixEntryUpdateAction, val entry: MatrixEntry)
}
