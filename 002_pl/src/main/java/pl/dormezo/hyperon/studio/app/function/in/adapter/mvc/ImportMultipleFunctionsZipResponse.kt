/*
 * Turns the per-file report of a multi-function zip import into a response body. The companion's
 * from copies each report entry into a nested ImportFunctionResponse. In that nested type, code
 * and info may be null, while filename and status are annotated not-null.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import javax.annotation.Nullable

import org.jetbrains.annotations.NotNull

import pl.dormezo.hyperon.studio.app.common.ImportStatus
import pl.dormezo.hyperon.studio.app.function.dto.ImportMultipleFunctionsZipResult

@Nullable
data class ImportMultipleFunctionsZipResponse(
    @NotNull
    val report: List<ImportFunctionResponse>
) {

    data class ImportFunctionResponse(
        @NotNull
        val filename: String,
        val code: String?,
        @NotNull
        val status: ImportStatus,
        val info: String?,
    )

    companion object {
        fun from(result: ImportMultipleFunctionsZipResult): ImportMultipleFunctionsZipResponse {
            // The mapping is one-to-one and keeps order, so an empty report gives an empty list.
            val list = result.report.map { ImportFunctionResponse(it.filename, it.code, it.status, it.info) }
            return ImportMultipleFunctionsZipResponse(list)
        }
    }
}
