/*
 * Exposes decision-table operations over HTTP under the "decision-tables" path. Each handler logs
 * its inputs through RequestLogger, builds a query or command from path variables, query
 * parameters and body, passes it to the one injected DecisionTableFacade, and maps the result into
 * a response type. Most handlers accept a profileCode query parameter and pass it on unchanged;
 * the historical read and historical export endpoints take none. File downloads are returned
 * either as a ResponseEntity built by MvcUtils.byteArrayResource or, for the list export, as a zip
 * written straight into the servlet response. Upload endpoints check the part's declared content
 * type against FileTypeMime before the facade sees the file.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import mu.KotlinLogging

import org.springdoc.api.annotations.ParameterObject
import org.springframework.core.io.Resource
import org.springframework.data.domain.Pageable
import org.springframework.data.web.PageableDefault
import org.springframework.http.HttpHeaders
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.PutMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RequestPart
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile

import javax.servlet.http.HttpServletResponse

import pl.dormezo.hyperon.studio.app.common.FileTypeMime
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.decisiontables.dto.CompareWithExtractDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.DeleteDecisionTablesCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportDecisionTableListQuery
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExportHistoricalDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ExtractDecisionTableResult
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableHistoryQuery
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableListQuery
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetDecisionTableQuery
import pl.dormezo.hyperon.studio.app.decisiontables.dto.GetHistoricalDecisionTableQuery
import pl.dormezo.hyperon.studio.app.decisiontables.dto.ImportDecisionTablesCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.OpenDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.RenameDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.dto.RestoreHistoricalDecisionTableCommand
import pl.dormezo.hyperon.studio.app.decisiontables.usecase.DecisionTableFacade
import pl.dormezo.hyperon.studio.app.utils.MvcUtils
import pl.dormezo.hyperon.studio.common.util.FileExtension
import pl.dormezo.hyperon.studio.common.util.FilenameAttachmentFormatter

/**
 * Holds no per-request state: the facade is the only injected dependency, and every endpoint is a
 * thin translation layer that keeps business rules in the facade.
 */
@RestController
@RequestMapping(value = ["decision-tables"])
class DecisionTableController(private val decisionTableFacade: DecisionTableFacade) : DecisionTablesRestApi {

    companion object {
        /**
         * The companion object makes this logger shared by all controller instances; the empty
         * lambda lets KotlinLogging take its name from the enclosing class.
         */
        private val logger = KotlinLogging.logger {}
    }

    /**
     * Returns one table by code; profileCode may be absent, and the null is forwarded into
     * GetDecisionTableQuery as is.
     */
    @GetMapping(value = ["{code}"], produces = ["application/json"])
    override fun getDecisionTable(
        @PathVariable("code") code: String,
        @RequestParam(required = false) profileCode: String?
    ): GetDecisionTableResponse {
        RequestLogger.logRequest(logger, "code=$code profileCode=$profileCode")
        val query = GetDecisionTableQuery(code, profileCode)
        val decisionTable = decisionTableFacade.getDecisionTable(query)
        return GetDecisionTableResponse.from(decisionTable)
    }

    /**
     * The PageableDefault sets page 0 and size Int.MAX_VALUE, so a request that sends no page or
     * size parameters gets the whole filtered list as one page. A client that sends size=20&page=1
     * gets the second slice of twenty instead.
     */
    @GetMapping(produces = ["application/json"])
    override fun getDecisionTableList(
        @RequestParam(required = false) profileCode: String?,
        @PageableDefault(value = Int.MAX_VALUE, size = Int.MAX_VALUE, page = 0) @ParameterObject pageable: Pageable,
        @ParameterObject filters: GetDecisionTableListRequestFilters
    ): GetDecisionTablesResponse {
        RequestLogger.logRequest(logger, "profileCode=$profileCode pageable=$pageable filters=$filters ")
        // The request filters are converted by toQueryFilters so the query carries its own filter
        // type rather than the web-layer object.
        val query = GetDecisionTableListQuery(profileCode, pageable, filters.toQueryFilters())
        val decisionTables = decisionTableFacade.getDecisionTables(query)
        return GetDecisionTablesResponse.from(decisionTables)
    }

    /**
     * Body fields and the query-string profileCode are merged in request.toCommand, so the profile
     * never has to appear in the JSON body.
     */
    @PostMapping(consumes = ["application/json"], produces = ["application/json"])
    override fun createDecisionTable(
        @RequestBody request: CreateDecisionTableRequest,
        @RequestParam(required = false) profileCode: String?
    ): CreateDecisionTableResponse {
        RequestLogger.logRequest(logger, "$request profileCode=$profileCode")
        val command = request.toCommand(
            profileCode = profileCode
        )
        val result = decisionTableFacade.createDecisionTable(command)
        return CreateDecisionTableResponse.from(result)
    }

    /**
     * Takes no body; the table is identified only by its path code and optional profile.
     */
    @PostMapping(value = ["{code}/open"], produces = ["application/json"])
    override fun openDecisionTable(
        @PathVariable("code") code: String,
        @RequestParam(required = false) profileCode: String?
    ): OpenDecisionTableResponse {
        RequestLogger.logRequest(logger, "code=$code profileCode=$profileCode")
        val command = OpenDecisionTableCommand(code, profileCode)
        val result = decisionTableFacade.openDecisionTable(command)
        return OpenDecisionTableResponse.from(result)
    }

    /**
     * The current code comes from the path and the new code from the body, so a rename from A to B
     * is POST decision-tables/A/rename with {"code":"B"}.
     */
    @PostMapping(value = ["{oldCode}/rename"], consumes = ["application/json"], produces = ["application/json"])
    override fun renameDecisionTable(
        @PathVariable("oldCode") oldCode: String,
        @RequestBody request: RenameDecisionTableRequest,
        @RequestParam(required = false) profileCode: String?
    ): RenameDecisionTableResponse {
        RequestLogger.logRequest(logger, "$request oldCode=$oldCode profileCode=$profileCode")
        val command = RenameDecisionTableCommand(oldCode, request.code, profileCode)
        val result = decisionTableFacade.renameDecisionTable(command)
        return RenameDecisionTableResponse.from(result)
    }

    @PostMapping(
        value = ["export"],
        consumes = ["application/json"],
        produces = ["application/studio.octet-stream+json"]
    )
    /**
     * Returns Unit and writes the body itself, unlike the other download endpoints, which return a
     * ResponseEntity.
     */
    override fun exportDecisionTableList(
        response: HttpServletResponse,
        @RequestBody request: ExportDecisionTableListRequest,
        @RequestParam(required = false) profileCode: String?
    ) {
        RequestLogger.logRequest(logger, "$request profileCode=$profileCode")
        // The requested codes and the profile code go into the export query.
        val query = ExportDecisionTableListQuery(request.codes, profileCode)
        val result = decisionTableFacade.exportDecisionTableList(query)
        // The attachment name is the fixed base "massExport" plus a timestamp and the zip
        // extension; it does not depend on which codes were exported.
        val resultFileName = FilenameAttachmentFormatter.withTimestamp("massExport", FileExtension.ZIP)

        // Both headers must be set before ZipResponseWriter starts writing, because once the
        // servlet response body is committed, later header changes have no effect.
        response.setHeader(HttpHeaders.CONTENT_TYPE, "application/studio.octet-stream+json")
        response.setHeader(HttpHeaders.CONTENT_DISPOSITION, "attachment;filename=$resultFileName")

        // The zip is built from the directory in the facade result and streamed into the response
        // output.
        ZipResponseWriter.write(response, result.directory)
    }

    /**
     * Accepts a single XLSX spreadsheet, bound with RequestParam rather than RequestPart, and
     * returns one status entry per compared element.
     */
    @PostMapping(value = ["compare"], consumes = ["multipart/form-data"], produces = ["application/json"])
    override fun compareWithExtract(
        @RequestParam file: MultipartFile,
        @RequestParam(required = false) profileCode: String?
    ): List<CompareWithExtractDecisionTableResponse> {
        RequestLogger.logRequest(logger, "file=${file.originalFilename} profileCode=$profileCode")

        val mime = FileTypeMime.XLSX

        // A part with no declared content type is rejected here with IllegalArgumentException, so
        // FileTypeMime.validate always receives a non-null string.
        val contentType = file.contentType ?: throw IllegalArgumentException("Required value was null.")
        FileTypeMime.validate(mime, contentType)

        // A missing original filename becomes the empty string. The open input stream is handed to
        // the facade, which does the reading.
        val command = CompareWithExtractDecisionTableCommand(file.originalFilename ?: "", file.inputStream, profileCode)
        val result = decisionTableFacade.compareWithExtract(command)
        // Only elementCode and status of each comparison result reach the client, in the order the
        // facade returned them.
        return result.map { CompareWithExtractDecisionTableResponse(it.elementCode, it.status) }
    }


    /**
     * Lists the history events of one table, each mapped individually with
     * DecisionTableHistoryResponse.from.
     */
    @GetMapping(value = ["{code}/history"], produces = ["application/json"])
    override fun getDecisionTableHistory(
        @PathVariable("code") code: String,
        @RequestParam(required = false) profileCode: String?
    ): List<DecisionTableHistoryResponse> {
        RequestLogger.logRequest(logger, "code=$code profileCode=$profileCode")
        val query = GetDecisionTableHistoryQuery(code, profileCode)
        return decisionTableFacade.getDecisionTableHistory(query)
            .map { DecisionTableHistoryResponse.from(it) }
    }

    /**
     * A historical version is addressed by code and integer eventId only, with no profileCode.
     * Spring rejects a non-numeric eventId during binding, before this method runs.
     */
    @GetMapping(value = ["{code}/history/{eventId}"], produces = ["application/json"])
    override fun getHistoricalDecisionTable(
        @PathVariable("code") code: String,
        @PathVariable("eventId") eventId: Int
    ): GetHistoricalDecisionTableResponse {
        RequestLogger.logRequest(logger, "code=$code eventId=$eventId")
        val query = GetHistoricalDecisionTableQuery(code, eventId)
        val historicalDecisionTable = decisionTableFacade.getHistoricalDecisionTable(query)
        return GetHistoricalDecisionTableResponse.from(historicalDecisionTable)
    }

    /**
     * The path code and profileCode are passed to request.toCommand as named arguments, so the
     * table being updated is the one named in the URL.
     */
    @PutMapping(value = ["{code}"], consumes = ["application/json"], produces = ["application/json"])
    override fun updateDecisionTable(
        @PathVariable code: String,
        @RequestParam(required = false) profileCode: String?,
        @RequestBody request: UpdateDecisionTableRequest,
    ): UpdateDecisionTableResponse {
        RequestLogger.logRequest(logger, "$request code=$code profileCode=$profileCode")
        val command = request.toCommand(
            code = code,
            profileCode = profileCode
        )
        val result = decisionTableFacade.updateDecisionTable(command)
        return UpdateDecisionTableResponse.from(result)
    }

    @PostMapping(
        value = ["extract"],
        consumes = ["application/json"],
        produces = ["application/studio.octet-stream+json"]
    )
    /**
     * Returns an XLSX download whose name is "extract-parameters" plus a timestamp. The bytes come
     * from the facade result and are wrapped by MvcUtils with an OK status builder.
     */
    override fun extractDecisionTables(
        @RequestParam(required = false) profileCode: String?,
        @RequestBody request: ExtractDecisionTablesRequest
    ): ResponseEntity<Resource> {
        RequestLogger.logRequest(logger, "$request profileCode=$profileCode")
        val command = request.toCommand(profileCode)
        val result: ExtractDecisionTableResult = decisionTableFacade.extractDecisionTables(command)
        val builder = ResponseEntity.ok()
        return MvcUtils.byteArrayResource(
            builder,
            FilenameAttachmentFormatter.withTimestamp("extract-parameters", FileExtension.XLSX),
            result.bytes
        )
    }

    /**
     * Unlike extract and the list export, the download file name here is taken from the facade
     * result rather than built in the controller.
     */
    @PostMapping(value = ["{code}/export"], produces = ["application/studio.octet-stream+json"])
    override fun exportDecisionTable(
        @PathVariable("code") code: String,
        @RequestParam(required = false) profileCode: String?
    ): ResponseEntity<Resource> {
        RequestLogger.logRequest(logger, "code=$code profileCode=$profileCode")
        val command = ExportDecisionTableCommand(code, profileCode)
        val result = decisionTableFacade.exportDecisionTable(command)
        val builder = ResponseEntity.ok()
        return MvcUtils.byteArrayResource(builder, result.fileName, result.bytes)
    }

    /**
     * Exports one history event of a table, using the same file-name-from-result approach as the
     * current-version export.
     */
    @PostMapping(value = ["{code}/history/{eventId}/export"], produces = ["application/studio.octet-stream+json"])
    override fun exportHistoricalDecisionTable(
        @PathVariable code: String,
        @PathVariable eventId: Int,
    ): ResponseEntity<Resource> {
        RequestLogger.logRequest(logger, "code=$code eventId=$eventId")
        val command = ExportHistoricalDecisionTableCommand(code, eventId)
        val result = decisionTableFacade.exportHistoricalDecisionTable(command)
        val builder = ResponseEntity.ok()
        return MvcUtils.byteArrayResource(builder, result.fileName, result.bytes)
    }

    /**
     * Deletion uses POST with a body of codes so several tables can be removed in one request; the
     * response is built from the facade's result.
     */
    @PostMapping(value = ["delete"], consumes = ["application/json"], produces = ["application/json"])
    override fun deleteDecisionTables(
        @RequestBody request: DeleteDecisionTablesRequest,
        @RequestParam(required = false) profileCode: String?
    ): DeleteDecisionTablesResponse {
        RequestLogger.logRequest(logger, "$request profileCode=$profileCode")
        val command = DeleteDecisionTablesCommand(request.codes, profileCode)
        val result = decisionTableFacade.deleteDecisionTables(command)
        return DeleteDecisionTablesResponse.from(result)
    }

    /**
     * Accepts either a ZIP or an XLSX upload and passes the whole MultipartFile into the command,
     * whereas compareWithExtract passes only its input stream.
     */
    @PostMapping(value = ["import"], consumes = ["multipart/form-data"], produces = ["application/json"])
    override fun import(
        @RequestPart file: MultipartFile,
        @RequestParam(required = false) profileCode: String?
    ): ImportDecisionTablesResponse {
        RequestLogger.logRequest(logger, "file=${file.originalFilename} profileCode=$profileCode")

        // Any one of the listed types in this set passes validation, so the same endpoint serves
        // both archive and spreadsheet imports.
        val mime: Set<FileTypeMime> = setOf(FileTypeMime.ZIP, FileTypeMime.XLSX)

        // As in compareWithExtract, a missing content type fails here before the allowed set is
        // checked.
        val contentType = file.contentType ?: throw IllegalArgumentException("Required value was null.")
        FileTypeMime.validate(mime, contentType)

        val command = ImportDecisionTablesCommand(file, profileCode)
        val result = decisionTableFacade.importDecisionTables(command)
        return ImportDecisionTablesResponse.from(result)
    }

    /**
     * Restores the table to the state recorded by the given history event. profileCode is passed
     * to the command, but it is not part of the logged request line.
     */
    @PostMapping(value = ["{code}/history/{eventId}/restore"], produces = ["application/json"])
    override fun restoreHistoricalDecisionTable(
        @PathVariable("code") code: String,
        @PathVariable("eventId") eventId: Int,
        @RequestParam("profileCode") profileCode: String?,
    ): RestoreHistoricalDecisionTableResponse {
        RequestLogger.logRequest(logger, "code=$code eventId=$eventId")
        val command = RestoreHistoricalDecisionTableCommand(code, eventId, profileCode)
        val result = decisionTableFacade.restoreHistoricalDecisionTable(command)
        return RestoreHistoricalDecisionTableResponse.from(result)
    }

    /**
     * The table being copied is taken from the path and passed to request.toCommand as
     * originalCode; the rest of the new table's details come from the body.
     */
    @PostMapping(value = ["{code}/duplicate"], consumes = ["application/json"], produces = ["application/json"])
    override fun duplicateDecisionTable(
        @PathVariable("code") code: String,
        @RequestBody request: DuplicateDecisionTableRequest,
        @RequestParam(required = false) profileCode: String?
    ): DuplicateDecisionTableResponse {
        RequestLogger.logRequest(logger, "$request code=$code profileCode=$profileCode")
        val command = request.toCommand(
            originalCode = code,
            profileCode = profileCode
        )
        val result = decisionTableFacade.duplicateDecisionTable(command)
        return DuplicateDecisionTableResponse.from(result)
    }

}
