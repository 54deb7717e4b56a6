/*
 * Declares the OpenAPI documentation and parameter validation for the snapshot endpoints, which
 * SnapshotController implements. @Validated marks the type for Spring method-level validation, so
 * the parameter constraints declared here apply when the controller's overrides are invoked.
 */
package pl.dormezo.hyperon.studio.app.snapshot.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Hidden
import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.media.Content
import io.swagger.v3.oas.annotations.media.Encoding
import io.swagger.v3.oas.annotations.parameters.RequestBody
import io.swagger.v3.oas.annotations.tags.Tag
import org.springframework.core.io.Resource
import org.springframework.http.MediaType.APPLICATION_JSON_VALUE
import org.springframework.http.MediaType.MULTIPART_FORM_DATA_VALUE
import org.springframework.http.ResponseEntity
import org.springframework.validation.annotation.Validated
import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank

@Tag(name = "Snapshot")
@Validated
interface SnapshotRestApi {

    /**
     * Documents the import body as multipart form data and gives the encoding of a part named
     * "request" as JSON.
     */
    @Operation(
            summary = "imports snapshot",
        requestBody = RequestBody(
                content = [
                    Content(
                            mediaType = MULTIPART_FORM_DATA_VALUE,
                            encoding = [
                                Encoding(
                                        name = "request",
                                        contentType = APPLICATION_JSON_VALUE,
                                )
                            ]
                    )
                ]
        )
    )
    fun importSnapshot(
            file: MultipartFile,
            autocommit: Boolean,
            @NullOrNotBlank profileCode: String?
    ): ImportSnapshotResponse

    @Operation(summary = "exports snapshot")
    fun exportSnapshot(@Validated request: ExportSnapshotRequest, @NullOrNotBlank profileCode: String?): ResponseEntity<Resource>

    @Operation(summary = "Get all snapshot history")
    fun getSnapshotHistory(): List<GetSnapshotHistoryResponse>

    @Hidden
    @Operation(summary = "Releases import snapshot lock. Warning! Use only in case of emergency!")
    fun releaseSnapshotImportLock(): ReleaseSnapshotImportLockResponse
}
