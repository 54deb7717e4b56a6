/*
 * Reports a zip import as one entry per file, each with a status and an optional code and info.
 */
package pl.dormezo.hyperon.studio.app.function.dto

import pl.dormezo.hyperon.studio.app.common.ImportStatus

data class ImportMultipleFunctionsZipResult(
    val report: List<ImportFunctionResult>
) {

    data class ImportFunctionResult(
        val filename: String,
        val code: String?,
        val status: ImportStatus,
        val info: String?
    )

}
