/*
 * Implements MatrixFacade by handing each call unchanged to exactly one use case and returning
 * that use case's result. It holds no state and adds no logic of its own. Any checks, such as
 * authorization, happen inside the use cases, which MatrixAppConfiguration builds and passes in.
 */
package pl.dormezo.hyperon.studio.app.matrix

import pl.dormezo.hyperon.studio.app.matrix.dto.ExportHistoricalMatrixCommand
import pl.dormezo.hyperon.studio.app.matrix.dto.ExportHistoricalMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.dto.ExportMatrixCommand
import pl.dormezo.hyperon.studio.app.matrix.dto.ExportMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.dto.ImportCsvMatrixCommand
import pl.dormezo.hyperon.studio.app.matrix.dto.ImportCsvMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchHistoricalMatrixQuery
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchHistoricalMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchMatrixQuery
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixCommand
import pl.dormezo.hyperon.studio.app.matrix.dto.UpdateMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.usecase.ExportHistoricalMatrixToCsvUseCase
import pl.dormezo.hyperon.studio.app.matrix.usecase.ExportMatrixUseCase
import pl.dormezo.hyperon.studio.app.matrix.usecase.ImportCsvMatrixUseCase
import pl.dormezo.hyperon.studio.app.matrix.usecase.SearchHistoricalMatrixUseCase
import pl.dormezo.hyperon.studio.app.matrix.usecase.SearchMatrixUseCase
import pl.dormezo.hyperon.studio.app.matrix.usecase.UpdateMatrixUseCase

/**
 * Internal, so code outside the module reaches it only through the MatrixFacade bean.
 */
internal class DefaultMatrixFacade(
    private val searchMatrixUseCase: SearchMatrixUseCase,
    private val updateMatrixUseCase: UpdateMatrixUseCase,
    private val importCsvMatrixUseCase: ImportCsvMatrixUseCase,
    private val exportMatrixUseCase: ExportMatrixUseCase,
    private val exportHistoricalMatrixToCsvUseCase: ExportHistoricalMatrixToCsvUseCase,
    private val searchHistoricalMatrixUseCase: SearchHistoricalMatrixUseCase
) : MatrixFacade {

    override fun searchMatrix(query: SearchMatrixQuery): SearchMatrixResult {
        return searchMatrixUseCase.handle(query)
    }

    /**
     * CSV import is the only use case that gets no decision table port; it is wired with just the
     * import port and authorization.
     */
    override fun importCsvMatrix(command: ImportCsvMatrixCommand): ImportCsvMatrixResult {
        return importCsvMatrixUseCase.handle(command)
    }

    override fun exportMatrix(command: ExportMatrixCommand): ExportMatrixResult {
        return exportMatrixUseCase.handle(command)
    }

    /**
     * Historical export and historical search both resolve the decision table through its history
     * before reading matrix rows.
     */
    override fun exportHistoricalMatrix(command: ExportHistoricalMatrixCommand): ExportHistoricalMatrixResult {
        return exportHistoricalMatrixToCsvUseCase.handle(command)
    }

    /**
     * updateMatrix is not redeclared in MatrixFacade, so it overrides a method that MatrixPort
     * must declare.
     */
    override fun updateMatrix(command: UpdateMatrixCommand): UpdateMatrixResult {
        return updateMatrixUseCase.handle(command)
    }

    override fun searchHistoricalMatrix(query: SearchHistoricalMatrixQuery): SearchHistoricalMatrixResult {
        return searchHistoricalMatrixUseCase.handle(query)
    }
}
