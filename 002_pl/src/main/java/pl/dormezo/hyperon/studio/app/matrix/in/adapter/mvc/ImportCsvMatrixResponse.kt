/*
 * Turns a CSV matrix import result into the web response by copying only its status, so callers
 * never see any other field of the result.
 */
package pl.dormezo.hyperon.studio.app.matrix.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.matrix.dto.ImportCsvMatrixResult

data class ImportCsvMatrixResponse(
    val status: Status
) {

    companion object {

        fun from(result: ImportCsvMatrixResult): ImportCsvMatrixResponse {
            return ImportCsvMatrixResponse(result.status)
        }
    }
}
