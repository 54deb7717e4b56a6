/*
 * One handle call takes an ImportCsvMatrixEvent and returns the same result type as
 * MatrixPort.importCsvMatrix.
 */
package pl.dormezo.hyperon.studio.app.matrix.out.port

import pl.dormezo.hyperon.studio.app.matrix.dto.ImportCsvMatrixResult
import pl.dormezo.hyperon.studio.app.matrix.usecase.ImportCsvMatrixEvent

interface ImportCsvMatrixPort {
    fun handle(event: ImportCsvMatrixEvent): ImportCsvMatrixResult
}
