package pl.dormezo.hyperon.studio.adapter.matrix

import pl.dormezo.hyperon.studio.adapter.core.common.MpServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.decisiontables.ParameterManagerWrapper
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchMatrixResult.SearchMatrixEntryResult
import pl.dormezo.hyperon.studio.app.matrix.out.port.SearchMatrixPort
import pl.dormezo.hyperon.studio.app.matrix.usecase.SearchMatrixEvent
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.dao.filter.MatrixFilter

/**
 * The rows of a decision table's matrix that match the query values (one per level, in column
 * order), a page at a time when a pageable is given. An alias has no rows of its own: its
 * master's rows are read and shown in the alias's column order, as CountMatrixAdapter counts them.
 */
class SearchMatrixAdapter(
    private val mpServiceWrapper: MpServiceWrapper,
    private val parameterManagerWrapper: ParameterManagerWrapper
) : SearchMatrixPort {

    override fun handle(event: SearchMatrixEvent): List<SearchMatrixEntryResult> {
        val decisionTable = parameterManagerWrapper.get(event.decisionTableId)
        return if (decisionTable.isSlave)
            searchForSlave(decisionTable, event)
        else
            search(decisionTable, event)
    }

    private fun search(decisionTable: ParameterDto, event: SearchMatrixEvent): List<SearchMatrixEntryResult> =
        mpServiceWrapper.find(decisionTable.id, toFilter(queryValues(event)), event.pageable)
            .orEmpty()
            .map { SearchMatrixEntryResult(it.id, it.row.toList()) }

    private fun searchForSlave(decisionTable: ParameterDto, event: SearchMatrixEvent): List<SearchMatrixEntryResult> {
        val master = parameterManagerWrapper.get(decisionTable.masterName, null)
        val levelMapper = LevelMapper(master, decisionTable)
        val masterQuery = queryValues(event)?.let { AliasMatrixMapper.reorderSlaveToMasterColumnOrder(levelMapper, it) }
        return mpServiceWrapper.find(master.id, toFilter(masterQuery), event.pageable)
            .orEmpty()
            .map { SearchMatrixEntryResult(it.id, AliasMatrixMapper.reorderMasterToSlaveColumnOrder(levelMapper, arrayOf(*it.row))) }
    }

    /**
     * No query values, or an empty list of them, means no filter.
     */
    private fun queryValues(event: SearchMatrixEvent): Array<String?>? =
        event.queryValues?.takeIf { it.isNotEmpty() }?.let { arrayOf<String?>(*it) }

    private fun toFilter(values: Array<String?>?): MatrixFilter? = values?.let { MatrixFilter(*it) }
}
