/*
 * Serves one page of a decision table's matrix as it stood at a given history event. handle checks
 * access first. It then resolves the historical table in two port calls: it fetches the table's
 * history by code, picks the non-deleted element whose id matches the query's eventId, and uses
 * that element's elementId to load the stored table. The loaded table's id drives both the paged
 * row search and a row count made without paging. The two results are merged into metadata and
 * entries, and no state is kept between calls beyond the injected ports.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase

import com.google.common.math.IntMath.divide
import java.math.RoundingMode
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryPort
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetHistoricalDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetHistoricalDecisionTablePort
import pl.dormezo.hyperon.studio.app.matrix.MatrixNotFoundException
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchHistoricalMatrixQuery
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchHistoricalMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchHistoricalMatrixResult.Entry
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchHistoricalMatrixResult.Metadata
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.out.port.CountMatrixPort
import pl.dormezo.hyperon.studio.app.matrix.out.port.SearchMatrixPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.commons.Operation.DELETE
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableHistoryElement

class SearchHistoricalMatrixUseCase(
    private val getDecisionTableHistoryPort: GetDecisionTableHistoryPort,
    private val getHistoricalDecisionTablePort: GetHistoricalDecisionTablePort,
    private val searchMatrixPort: SearchMatrixPort,
    private val countMatrixPort: CountMatrixPort,
    private val authorizationFacade: AuthorizationFacade,
) : UseCase<SearchHistoricalMatrixQuery, SearchHistoricalMatrixResult> {

    override fun handle(input: SearchHistoricalMatrixQuery): SearchHistoricalMatrixResult {
        // Runs before any port is called, so a caller without access causes no lookups at all.
        authorizationFacade.checkGetHistoricalMatrixAccess()
        val decisionTable = getHistoricalDecisionTable(input)
        val matrix = searchMatrix(decisionTable, input)
        // The count uses the same query values as the search but no pageable, so rowCount is the
        // total over every matching row, not the size of this page.
        val rowCount = countMatrix(decisionTable, input)
        return toSearchHistoricalMatrixResult(input, rowCount, matrix)
    }

    private fun countMatrix(decisionTable: DecisionTable, input: SearchHistoricalMatrixQuery): Int {
        val event = decisionTable.toCountMatrixEvent(input)
        return countMatrixPort.handle(event)
    }

    /**
     * maxPage is the ceiling of rowCount over pageSize: 45 rows with page size 20 give 3, and 0
     * rows give 0. A page size of 0 makes Guava's divide throw ArithmeticException. page is passed
     * through from the pageable unchanged.
     */
    private fun toSearchHistoricalMatrixResult(
        input: SearchHistoricalMatrixQuery,
        rowCount: Int,
        matrix: List<SearchMatrixResult.SearchMatrixEntryResult>
    ) = SearchHistoricalMatrixResult(
        metadata = Metadata(
            rowCount = rowCount,
            page = input.pageable.pageNumber,
            maxPage = divide(rowCount, input.pageable.pageSize, RoundingMode.CEILING)
        ),
        entries = matrix.map {
            // Null cells are replaced by a single space, so entries never carry nulls; the row id
            // is copied as is.
            Entry(
                id = it.id,
                values = it.values.map { value -> value ?: " " }
            )
        }
    )

    /**
     * Missing query values become an empty array here, whereas the search event keeps them null.
     * requireNotNull throws IllegalArgumentException if the loaded table has no id.
     */
    private fun DecisionTable.toCountMatrixEvent(input: SearchHistoricalMatrixQuery): CountMatrixEvent {
        return CountMatrixEvent(
            requireNotNull(this.id),
            input.queryValues?.toTypedArray() ?: emptyArray()
        )
    }

    /**
     * eventId and elementId are different numbers: the first picks the history event, the second
     * identifies the stored table version that is then loaded.
     */
    private fun getHistoricalDecisionTable(input: SearchHistoricalMatrixQuery): DecisionTable {
        val historyElementId = getHistoriesForDecisionTable(input).findOrThrow(input.eventId, input.code).elementId
        return getHistoricalDecisionTable(historyElementId)
    }

    private fun getHistoricalDecisionTable(historyElementId: Int): DecisionTable {
        val event = GetHistoricalDecisionTableEvent(historyElementId)
        return getHistoricalDecisionTablePort.handle(event)
    }

    private fun getHistoriesForDecisionTable(input: SearchHistoricalMatrixQuery): List<DecisionTableHistoryElement> {
        val event = GetDecisionTableHistoryEvent(input.code)
        return getDecisionTableHistoryPort.handle(event)
    }

    /**
     * Returns the first match in list order. An element with the right id but a DELETE operation
     * is skipped, so asking for a deletion event ends in MatrixNotFoundException just like an
     * unknown id.
     */
    private fun List<DecisionTableHistoryElement>.findOrThrow(eventId: Int, code: String): DecisionTableHistoryElement {
        return this.find { it.id == eventId && it.operation != DELETE }
            ?: throw MatrixNotFoundException(eventId, code)
    }

    private fun searchMatrix(
        decisionTable: DecisionTable,
        input: SearchHistoricalMatrixQuery
    ): List<SearchMatrixResult.SearchMatrixEntryResult> {
        val event = decisionTable.toSearchMatrixEvent(input)
        return searchMatrixPort.handle(event)
    }

    /**
     * Unlike the count event, this carries the table code and the pageable, and leaves queryValues
     * null when the query has none.
     */
    private fun DecisionTable.toSearchMatrixEvent(input: SearchHistoricalMatrixQuery): SearchMatrixEvent {
        return SearchMatrixEvent(
            requireNotNull(this.id),
            this.code,
            input.queryValues?.toTypedArray(),
            input.pageable,
        )
    }
}
