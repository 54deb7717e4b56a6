/*
 * Declares six matrix operations behind one entry point, each taking its own query or command
 * object and returning its own result type: searching current and historical matrices, importing
 * CSV, exporting current and historical matrices, and updating. Callers depend on this interface
 * alone, so adding an operation means a new method here plus matching command and result types.
 */
package pl.dormezo.hyperon.studio.app.matrix.`in`.port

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

interface MatrixPort {
    fun searchMatrix(query: SearchMatrixQuery): SearchMatrixResult

    fun importCsvMatrix(command: ImportCsvMatrixCommand): ImportCsvMatrixResult

    fun exportMatrix(command: ExportMatrixCommand): ExportMatrixResult

    fun exportHistoricalMatrix(command: ExportHistoricalMatrixCommand): ExportHistoricalMatrixResult

    /**
     * Unlike UpdateMatrixPort.handle, which returns nothing, this returns a result, and
     * UpdateMatrixResponse.from reads its status.
     */
    fun updateMatrix(command: UpdateMatrixCommand): UpdateMatrixResult

    fun searchHistoricalMatrix(query: SearchHistoricalMatrixQuery): SearchHistoricalMatrixResult
}
