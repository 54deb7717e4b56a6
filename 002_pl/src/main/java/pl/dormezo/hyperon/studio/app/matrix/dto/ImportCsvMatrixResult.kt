/*
 * Wraps an import status, with one shared success instance kept in the companion.
 */
package pl.dormezo.hyperon.studio.app.matrix.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class ImportCsvMatrixResult(val status: Status) {
    companion object {
        /**
         * Because this is a data class, any result built with Status.SUCCESS equals this instance.
         */
        val SUCCESS: ImportCsvMatrixResult = ImportCsvMatrixResult(Status.SUCCESS)
    }
}
