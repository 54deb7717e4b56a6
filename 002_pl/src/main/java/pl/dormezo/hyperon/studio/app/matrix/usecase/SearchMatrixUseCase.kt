/*
 * Serves a search over the current matrix of a decision table, optionally scoped to a profile.
 * handle checks access, loads the table by code and profile, then runs the search and the count
 * through the ports using the table's id. The found rows are passed together with the table to
 * MatrixValueReformer, and its output, not the raw port result, is returned. Paging metadata is
 * built only when the query has a pageable.
 */
package pl.dormezo.hyperon.studio.app.matrix.usecase

import com.google.common.math.IntMath.divide
import java.math.RoundingMode
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableEvent
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTablePort
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchMatrixQuery
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchMatrixResult.MatrixMetadata
import pl.dormezo.hyperon.studio.app.matrix.out.port.CountMatrixPort
import pl.dormezo.hyperon.studio.app.matrix.out.port.SearchMatrixPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable

class SearchMatrixUseCase(
    private val searchMatrixPort: SearchMatrixPort,
    private val countMatrixPort: CountMatrixPort,
    private val getDecisionTablePort: GetDecisionTablePort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<SearchMatrixQuery, SearchMatrixResult> {

    override fun handle(input: SearchMatrixQuery): SearchMatrixResult {
        // Checked before the table is loaded, so a refused caller triggers no port calls.
        authorizationFacade.checkSearchMatrixAccess()
        val decisionTable = getDecisionTable(input.decisionTableCode, input.profileCode)
        val matrix = searchMatrixPort.handle(decisionTable.toEvent(input))
        val reformattedMatrix = MatrixValueReformer.reformat(matrix, decisionTable)
        // The count gets no pageable, so rowCount is the total across all pages, not the length of
        // matrix.
        val rowCount = countMatrixPort.handle(decisionTable.toCountMatrixEvent(input))
        // Without a pageable the metadata is null, while the search and count still run. With one,
        // 45 rows at page size 20 give maxPage 3, and a page size of 0 makes divide throw
        // ArithmeticException.
        val metadata = input.pageable?.let {
            MatrixMetadata(
                rowCount = rowCount,
                page = it.pageNumber,
                maxPage = divide(rowCount, it.pageSize, RoundingMode.CEILING)
            )
        }
        return SearchMatrixResult(metadata, reformattedMatrix)
    }

    /**
     * Null query values become an empty array for the count, while toEvent keeps them null for the
     * search.
     */
    private fun DecisionTable.toCountMatrixEvent(input: SearchMatrixQuery): CountMatrixEvent {
        return CountMatrixEvent(requireNotNull(this.id), input.queryValues?.toTypedArray() ?: emptyArray())
    }

    private fun DecisionTable.toEvent(input: SearchMatrixQuery): SearchMatrixEvent {
        return SearchMatrixEvent(requireNotNull(this.id), this.code, input.queryValues?.toTypedArray(), input.pageable)
    }

    private fun getDecisionTable(decisionTableCode: String, profileCode: String?): DecisionTable {
        val event = GetDecisionTableEvent(decisionTableCode, profileCode)
        return getDecisionTablePort.handle(event)
    }

}
