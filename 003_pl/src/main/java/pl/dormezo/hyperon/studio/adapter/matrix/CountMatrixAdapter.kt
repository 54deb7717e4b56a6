/*
 * Counts the matrix rows of a decision table that match the event's query values. An ordinary
 * table is counted directly by its id. A slave table is counted against its master instead: its
 * query values are reordered from slave column order into master column order through LevelMapper,
 * and the master's rows are counted.
 */
package pl.dormezo.hyperon.studio.adapter.matrix

import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.app.matrix.out.port.CountMatrixPort
import pl.dormezo.hyperon.studio.app.matrix.usecase.CountMatrixEvent
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.dao.filter.MatrixFilter

class CountMatrixAdapter(
    private val mpServiceWrapper: MpServiceWrapper,
    private val parameterManagerWrapper: ParameterManagerWrapper
) : CountMatrixPort {

    override fun handle(event: CountMatrixEvent): Int {
        val decisionTable = parameterManagerWrapper.get(event.decisionTableId)
        return if (decisionTable.isSlave)
            countMatrixRowsForSlave(decisionTable, event)
        else
            countMatrixRows(decisionTable, event)
    }

    private fun countMatrixRows(decisionTable: ParameterDto, event: CountMatrixEvent) =
        mpServiceWrapper.countMatrixRows(decisionTable.id, MatrixFilter(*event.queryValues))

    private fun countMatrixRowsForSlave(decisionTable: ParameterDto, event: CountMatrixEvent): Int {
        val master = parameterManagerWrapper.get(decisionTable.masterName, null)
        val levelMapper = LevelMapper(master, decisionTable)
        // Each value at slave position i moves to master position mapping[i]; for example mapping
        // [2,0] turns values [a,b] into [b,null,a] for a three-level master, leaving unfilled
        // master levels null. An empty query gives an unrestricted filter.
        val filter =
            if (event.queryValues.isNotEmpty()) AliasMatrixMapper.reorderSlaveToMasterColumnOrder(
                levelMapper,
                arrayOf<String?>(*event.queryValues)
            )
                .let { MatrixFilter(*it) }
            else MatrixFilter()
        return mpServiceWrapper.countMatrixRows(master.id, filter)
    }
}
