/*
 * Response body that turns each domain tag-import result into a per-tag entry with its name,
 * message and a status from this file's own enum.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.tag.dto.ImportTagListResult
import pl.dormezo.hyperon.studio.domain.tag.TagImportResult

data class ImportTagListResponse(val results: List<TagImportResultResponse>) {
    data class TagImportResultResponse(val tagName: String, val message: String?, val status: Status)

    enum class Status { SUCCESS, SKIP, ERROR }

    companion object {
        fun from(result: ImportTagListResult) =
            ImportTagListResponse(
                result.results.map { TagImportResultResponse(it.tagName, it.message, Status.valueOf(it.status.name)) }
            )
    }
}
