/*
 * Serves the matrix of a decision table over HTTP, with the table chosen by the code in the path.
 * It supports searching, CSV import and export, updating, and searching or exporting an archived
 * version chosen by event id. Each handler first logs its inputs. It then folds the path, query
 * and body values into a command or query object, passes that to MatrixFacade, and maps the
 * facade's result into a response type. The two export handlers wrap the returned bytes in a
 * downloadable resource named after the table code. The parameter constraints each handler relies
 * on are declared on MatrixRestApi.
 */
package pl.dormezo.hyperon.studio.app.matrix.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Parameter
import mu.KLogger
import mu.KotlinLogging
import org.springdoc.api.annotations.ParameterObject
import org.springdoc.core.converters.models.PageableAsQueryParam
import org.springframework.core.io.Resource
import org.springframework.data.domain.Pageable
import org.springframework.data.web.PageableDefault
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RequestPart
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.app.common.FileTypeMime
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.matrix.MatrixFacade
import pl.dormezo.hyperon.studio.app.matrix.dto.ExportHistoricalMatrixCommand
import pl.dormezo.hyperon.studio.app.matrix.dto.ExportMatrixCommand
import pl.dormezo.hyperon.studio.app.matrix.dto.ImportCsvMatrixCommand
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchHistoricalMatrixQuery
import pl.dormezo.hyperon.studio.app.matrix.dto.SearchMatrixQuery
import pl.dormezo.hyperon.studio.app.utils.MvcUtils
import pl.dormezo.hyperon.studio.common.util.FileExtension
import pl.dormezo.hyperon.studio.common.util.FilenameAttachmentFormatter

@RestController
@RequestMapping("decision-tables/{code}/matrix")
class MatrixController(private val matrixFacade: MatrixFacade) : MatrixRestApi {

    @PostMapping(value = ["search"], produces = ["application/json"])
    @PageableAsQueryParam
    override fun searchMatrix(
        @PageableDefault(value = Integer.MAX_VALUE, size = Integer.MAX_VALUE, page = 0) @Parameter(hidden = true) pageable: Pageable,
        @PathVariable("code") decisionTableCode: String,
        @RequestParam(required = false) profileCode: String?,
        @RequestBody request: SearchMatrixRequest
    ): SearchMatrixResponse {
        // Logging happens before any work, so a request is recorded even when query building or
        // the facade call throws.
        RequestLogger.logRequest(logger, "$request code=$decisionTableCode profileCode=$profileCode pageable=$pageable")
        return matrixFacade.searchMatrix(SearchMatrixQuery.from(request, decisionTableCode, profileCode, pageable))
            .let(SearchMatrixResponse.Companion::from)
    }

    @PostMapping(value = ["import"], consumes = ["multipart/form-data"], produces = ["application/json"])
    override fun importCsvMatrix(
        @PathVariable("code") code: String,
        @RequestPart("file") file: MultipartFile,
        @RequestParam("delimiter") delimiter: String,
        @RequestParam(name = "profileCode", required = false) profileCode: String?
    ): ImportCsvMatrixResponse {
        RequestLogger.logRequest(logger, "code=$code file=${file.originalFilename} delimiter=$delimiter profileCode=$profileCode")
        val fileTypeMime = FileTypeMime.CSV
        // requireNotNull throws IllegalArgumentException when the uploaded part has no content
        // type. The CSV type check runs before the facade is called, so a rejected file never
        // reaches the import.
        FileTypeMime.validate(fileTypeMime, requireNotNull(file.contentType))
        return matrixFacade.importCsvMatrix(ImportCsvMatrixCommand(code, delimiter, profileCode, file))
            .let(ImportCsvMatrixResponse.Companion::from)
    }

    @PostMapping(value = ["export"], produces = ["application/studio.octet-stream+json"])
    override fun exportMatrix(
        @PathVariable("code") decisionTableCode: String,
        @RequestParam delimiter: String?,
        @RequestParam(required = false) profileCode: String?
    ): ResponseEntity<Resource> {
        RequestLogger.logRequest(logger, "decisionTableCode=$decisionTableCode delimiter=$delimiter profileCode=$profileCode")
        // A null delimiter becomes "|", so an export without one is pipe-separated. Import has no
        // such fallback because it needs a delimiter.
        val command = ExportMatrixCommand(decisionTableCode, delimiter ?: DEFAULT_DELIMITER, profileCode)
        return matrixFacade.exportMatrix(command)
            .let {
                // The exported bytes become the body of a 200 response. The attachment name is
                // built from the table code with a timestamp and a CSV extension.
                MvcUtils.byteArrayResource(
                    ResponseEntity.ok(),
                    FilenameAttachmentFormatter.withTimestamp(decisionTableCode, FileExtension.CSV),
                    it.bytes
                )
            }
    }

    /**
     * Exports the matrix as it was at the given history event. Unlike the current-matrix export,
     * it takes no profile code.
     */
    @PostMapping(value = ["history/{eventId}/export"], produces = ["application/studio.octet-stream+json"])
    override fun exportHistoricalMatrix(
        @PathVariable("code") code: String,
        @PathVariable("eventId") eventId: Int,
        @RequestParam delimiter: String?
    ): ResponseEntity<Resource> {
        RequestLogger.logRequest(logger, "decisionTableCode=$code eventId=$eventId delimiter=$delimiter")
        // The same "|" fallback applies when no delimiter is given, so current and historical
        // exports agree by default.
        return matrixFacade.exportHistoricalMatrix(ExportHistoricalMatrixCommand(code, eventId, delimiter ?: DEFAULT_DELIMITER))
            .let {
                MvcUtils.byteArrayResource(
                    ResponseEntity.ok(),
                    FilenameAttachmentFormatter.withTimestamp(code, FileExtension.CSV),
                    it.bytes
                )
            }
    }

    /**
     * A PUT on the base path itself, with no sub-path, replaces the matrix content described by
     * the request body.
     */
    @PutMapping(consumes = ["application/json"], produces = ["application/json"])
    override fun updateMatrix(
        @PathVariable("code") decisionTableCode: String,
        @RequestParam(required = false) profileCode: String?,
        @RequestBody request: UpdateMatrixRequest
    ): UpdateMatrixResponse {
        RequestLogger.logRequest(logger, "$request code=$decisionTableCode profileCode=$profileCode")
        // toCommand takes the profile code first and the table code second, which is the reverse
        // of this method's parameter order.
        return matrixFacade.updateMatrix(request.toCommand(profileCode, decisionTableCode))
            .let(UpdateMatrixResponse.Companion::from)
    }

    @PostMapping(value = ["history/{eventId}/search"], produces = ["application/json"])
    override fun searchHistoricalMatrix(
        @PathVariable code: String,
        @PathVariable eventId: Int,
        @RequestBody request: SearchHistoricalMatrixRequest,
        @PageableDefault(value = Integer.MAX_VALUE, size = Integer.MAX_VALUE, page = 0) @ParameterObject pageable: Pageable
    ): SearchHistoricalMatrixResponse {
        RequestLogger.logRequest(logger, "$request code=$code eventId=$eventId pageable=$pageable")
        // queryValues may be null and is passed on unchanged. Any handling of a missing filter is
        // left to the facade.
        return matrixFacade.searchHistoricalMatrix(SearchHistoricalMatrixQuery(code, eventId, request.queryValues, pageable))
            .let(SearchHistoricalMatrixResponse.Companion::from)
    }

    /**
     * Shared by all handlers: a single logger and the fallback export delimiter.
     */
    private companion object {
        private val logger: KLogger = KotlinLogging.logger {}
        private const val DEFAULT_DELIMITER = "|"
    }

}
