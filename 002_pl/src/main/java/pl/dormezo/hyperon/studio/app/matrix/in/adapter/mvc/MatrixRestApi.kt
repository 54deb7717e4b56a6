/*
 * Declares the matrix operations, each with its documentation summary and parameter constraints;
 * MatrixController implements them and adds the HTTP routing. @NotBlank rejects null, empty or
 * whitespace-only codes and delimiters. The optional profile codes carry @NullOrNotBlank instead.
 */
package pl.dormezo.hyperon.studio.app.matrix.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import javax.validation.constraints.NotBlank
import org.springframework.core.io.Resource
import org.springframework.data.domain.Pageable
import org.springframework.http.ResponseEntity
import org.springframework.validation.annotation.Validated
import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank

@Validated
@Tag(name = "Matrix")
interface MatrixRestApi {

    @Operation(summary = "Returns decision table matrix")
    fun searchMatrix(
        pageable: Pageable,
        @NotBlank decisionTableCode: String,
        @NullOrNotBlank profileCode: String?,
        request: SearchMatrixRequest
    ): SearchMatrixResponse

    /**
     * Here the delimiter must be non-blank, whereas the export operations accept a missing one.
     */
    @Operation(summary = "Imports matrix of the Decision Table")
    fun importCsvMatrix(
        @NotBlank code: String,
        file: MultipartFile,
        @NotBlank delimiter: String,
        @NullOrNotBlank profileCode: String?
    ): ImportCsvMatrixResponse

    /**
     * The delimiter has no constraint; the controller replaces null with its default.
     */
    @Operation(summary = "Returns a Matrix of Decision Table with given code")
    fun exportMatrix(
        @NotBlank decisionTableCode: String,
        delimiter: String?,
        @NullOrNotBlank profileCode: String?
    ): ResponseEntity<Resource>

    @Operation(summary = "Returns a Matrix of archived Decision Table with given code and id")
    fun exportHistoricalMatrix(
        @NotBlank code: String,
        eventId: Int,
        delimiter: String?
    ): ResponseEntity<Resource>

    @Operation(summary = "Updates decision table matrix")
    fun updateMatrix(
        @NotBlank decisionTableCode: String,
        @NullOrNotBlank profileCode: String?,
        @Valid request: UpdateMatrixRequest
    ): UpdateMatrixResponse

    @Operation(summary = "Returns a matrix of historical decision table")
    fun searchHistoricalMatrix(
        @NotBlank code: String,
        eventId: Int,
        request: SearchHistoricalMatrixRequest,
        pageable: Pageable
    ): SearchHistoricalMatrixResponse
}
