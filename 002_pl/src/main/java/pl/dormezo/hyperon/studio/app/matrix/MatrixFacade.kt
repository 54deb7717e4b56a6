/*
 * Public entry point for matrix operations, extending the inbound MatrixPort. It redeclares five
 * of the port's operations with the same DTO types. updateMatrix is still part of the contract
 * through MatrixPort, because DefaultMatrixFacade overrides it.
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
import pl.dormezo.hyperon.studio.app.matrix.`in`.port.MatrixPort

/**
 * Callers can depend on either MatrixFacade or MatrixPort; MatrixAppConfiguration registers one
 * DefaultMatrixFacade that serves both.
 */
interface MatrixFacade : MatrixPort {

    override fun searchMatrix(query: SearchMatrixQuery): SearchMatrixResult

    override fun importCsvMatrix(command: ImportCsvMatrixCommand): ImportCsvMatrixResult

    override fun exportMatrix(command: ExportMatrixCommand): ExportMatrixResult

    override fun exportHistoricalMatrix(command: ExportHistoricalMatrixCommand): ExportHistoricalMatrixResult

    override fun searchHistoricalMatrix(query: SearchHistoricalMatrixQuery): SearchHistoricalMatrixResult
}
