/*
 * Applies a batch of matrix entry changes to one decision table, optionally for a profile. handle
 * gets an editable parameter from beginEdit, groups the event's entries by action, and passes each
 * group with the parameter's id to a create, update or delete helper. Each helper calls the CRUD
 * wrapper.
 */
package pl.dormezo.hyperon.studio.adapter.matrix

import pl.dormezo.hyperon.studio.adapter.common.session.SessionBinder
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.adapter.core.matrix.MpCrudService2Wrapper
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.matrix.out.port.UpdateMatrixPort
import pl.dormezo.hyperon.studio.app.matrix.usecase.MatrixEntryUpdateAction
import pl.dormezo.hyperon.studio.app.matrix.usecase.UpdateMatrixEvent
import pl.dormezo.hyperon.studio.common.annotation.OpenForAspect
import pl.dormezo.hyperon.studio.domain.decisiontables.MatrixEntry

@OpenForAspect
class UpdateMatrixAdapter(
    private val parameterManagerWrapper: ParameterManagerWrapper,
    private val mpCrudService2Wrapper: MpCrudService2Wrapper,
) : UpdateMatrixPort {

    @SessionBinder(shouldCreateNew = false)
    override fun handle(event: UpdateMatrixEvent) {
        val decisionTableCode = event.decisionTable.code
        val profile = event.profileCode?.let { Profile(it) }

        // beginEdit runs once per event, so every action group below works on the same parameter
        // id.
        val paramEntity = parameterManagerWrapper.beginEdit(decisionTableCode, profile)
        // groupBy keeps the order in which keys first appear. For example, entries [UPDATE a,
        // CREATE b, UPDATE c] give UPDATE [a, c], which is handled before CREATE [b].
        val entriesByAction = event.entryEvents.groupBy({ it.action }, { it.entry })
        entriesByAction.forEach { (action, entries) ->
            when (action) {
                MatrixEntryUpdateAction.CREATE -> doCreateRows(paramEntity.id, entries)
                MatrixEntryUpdateAction.UPDATE -> doUpdateRows(paramEntity.id, entries)
                MatrixEntryUpdateAction.DELETE -> doDeleteRows(paramEntity.id, entries)
                else -> Unit
            }
        }
    }

    private fun doCreateRows(paramId: Int, entries: List<MatrixEntry>) {
        val mappedEntries = entries.map {
            // Only each entry's values go into the new row; the entry id is not passed to addRows.
            it.values.toTypedArray()
        }
        mpCrudService2Wrapper.addRows(paramId, mappedEntries.toMutableList())
    }

    // An update replaces the rows: existing ones are removed and recreated
    private fun doUpdateRows(paramId: Int, entries: List<MatrixEntry>) {
        // The delete runs first and matches rows by entry id. The create then adds the entries'
        // values as new rows.
        doDeleteRows(paramId, entries)
        doCreateRows(paramId, entries)
    }

    private fun doDeleteRows(paramId: Int, entries: List<MatrixEntry>) {
        mpCrudService2Wrapper.deleteRows(paramId, entries.map { it.id })
    }

}
