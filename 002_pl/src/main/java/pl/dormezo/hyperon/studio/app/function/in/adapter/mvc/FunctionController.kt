/*
 * Serves the REST endpoints for functions under the "functions" path by turning HTTP input into
 * command or query objects for FunctionFacade and mapping its results back to response types. Each
 * handler follows the same path: log the request, build the command from path variables, query
 * parameters and body, call one facade method, then convert the result. The only state is the
 * injected facade and a shared logger, so handlers do not depend on each other or on call order.
 * Uploads have their MIME type checked before the facade sees them, and file downloads go through
 * MvcUtils.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import javax.servlet.http.HttpServletResponse
import mu.KotlinLogging
import org.springdoc.api.annotations.ParameterObject
import org.springframework.core.io.Resource
import org.springframework.data.domain.Pageable
import org.springframework.data.web.PageableDefault
import org.springframework.http.MediaType.APPLICATION_JSON_VALUE
import org.springframework.http.MediaType.MULTIPART_FORM_DATA_VALUE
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
import pl.dormezo.hyperon.studio.app.common.FileTypeMime
import pl.dormezo.hyperon.studio.app.common.RequestLogger.logRequest
import pl.dormezo.hyperon.studio.app.function.dto.CompareWithExtractFunctionsCommand
import pl.dormezo.hyperon.studio.app.function.dto.DeleteFunctionsResult
import pl.dormezo.hyperon.studio.app.function.dto.ExportHistoricalFunctionCommand
import pl.dormezo.hyperon.studio.app.function.dto.ExtractComparisonStatusResponse
import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionHistoryQuery
import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionListingQuery
import pl.dormezo.hyperon.studio.app.function.dto.GetFunctionQuery
import pl.dormezo.hyperon.studio.app.function.dto.GetHistoricalFunctionQuery
import pl.dormezo.hyperon.studio.app.function.dto.ImportMultipleFunctionsZipCommand
import pl.dormezo.hyperon.studio.app.function.dto.ImportMultipleFunctionsZipResult
import pl.dormezo.hyperon.studio.app.function.dto.RestoreHistoricalFunctionsCommand
import pl.dormezo.hyperon.studio.app.function.usecases.FunctionFacade
import pl.dormezo.hyperon.studio.app.utils.MvcUtils
import pl.dormezo.hyperon.studio.common.util.FileExtension
import pl.dormezo.hyperon.studio.common.util.FilenameAttachmentFormatter

/**
 * Implements FunctionRestApi; every mapping below is relative to the "functions" base path.
 */
@RestController
@RequestMapping(value = ["functions"])
class FunctionController(private val functionFacade: FunctionFacade) : FunctionRestApi {
    companion object {
        /**
         * Shared by all handlers and passed to logRequest, so every call is logged before any work
         * is done.
         */
        private val logger = KotlinLogging.logger {}
    }


    /**
     * profileCode is optional; when absent, null is handed to GetFunctionQuery unchanged.
     */
    @GetMapping(value = ["{code}"], produces = [APPLICATION_JSON_VALUE])
    override fun getFunction(
        @PathVariable("code") code: String,
        @RequestParam(required = false) profileCode: String?,
    ): GetFunctionResponse {
        logRequest(logger, "code=$code profileCode=$profileCode")

        val query = GetFunctionQuery(code, profileCode)
        val result = functionFacade.getFunction(query)

        return GetFunctionResponse.from(result)
    }

    @PostMapping(consumes = [APPLICATION_JSON_VALUE], produces = [APPLICATION_JSON_VALUE])
    override fun createFunction(
        @RequestBody request: CreateFunctionRequest,
        @RequestParam(required = false) profileCode: String?,
    ): CreateFunctionResponse {
        // Relies on the request's toString for the log text, followed by the profile code.
        logRequest(logger, "${request} profileCode=$profileCode")

        val command = request.toCommand(profileCode)
        val result = functionFacade.createFunction(command)
        return CreateFunctionResponse.from(result)
    }

    @PutMapping(value = ["{code}"], consumes = [APPLICATION_JSON_VALUE], produces = [APPLICATION_JSON_VALUE])
    override fun updateFunction(
        @PathVariable code: String,
        @RequestBody request: UpdateFunctionRequest,
        @RequestParam(required = false) profileCode: String?,
    ): UpdateFunctionResponse {
        logRequest(logger, "${request} code=$code profileCode=$profileCode")

        val command = request.toCommand(code, profileCode)
        val result = functionFacade.updateFunction(command)
        return UpdateFunctionResponse.from(result)
    }

    /**
     * The code being renamed comes from the path, and toCommand merges it with the body and the
     * optional profile code.
     */
    @PostMapping(value = ["{oldCode}/rename"], consumes = [APPLICATION_JSON_VALUE], produces = [APPLICATION_JSON_VALUE])
    override fun renameFunction(
        @PathVariable("oldCode") oldCode: String,
        @RequestBody request: RenameFunctionRequest,
        @RequestParam(required = false) profileCode: String?,
    ): RenameFunctionResponse {
        // Only the body is logged here, so oldCode and profileCode do not appear in this log line.
        logRequest(logger, request)

        val command = request.toCommand(oldCode, profileCode)
        val result = functionFacade.renameFunction(command)
        return RenameFunctionResponse.from(result)
    }

    @PostMapping(value = ["import"], consumes = [MULTIPART_FORM_DATA_VALUE], produces = [APPLICATION_JSON_VALUE])
    override fun importMultipleFunctionsZip(
        @RequestPart file: MultipartFile,
        @RequestParam profileCode: String?,
    ): ImportMultipleFunctionsZipResponse {
        logRequest(logger, "filename=${file.originalFilename}")
        // requireNotNull throws IllegalArgumentException when the upload has no content type;
        // otherwise the type is checked against ZIP before any command is built.
        FileTypeMime.validate(FileTypeMime.ZIP, requireNotNull(file.contentType))

        // The MultipartFile itself goes into the command, so reading the archive happens inside
        // the facade.
        val command = ImportMultipleFunctionsZipCommand(file, profileCode)

        val result: ImportMultipleFunctionsZipResult = functionFacade.importMultipleFunctionsZip(command)

        return ImportMultipleFunctionsZipResponse.from(result)
    }

    @PostMapping(value = ["delete"], consumes = [APPLICATION_JSON_VALUE], produces = [APPLICATION_JSON_VALUE])
    override fun deleteFunctions(
        @RequestBody request: DeleteFunctionsRequest,
        @RequestParam(required = false) profileCode: String?,
    ): DeleteFunctionsResponse {
        logRequest(logger, "${request} profileCode=$profileCode")

        val command = request.toCommand(profileCode)
        val result: DeleteFunctionsResult = functionFacade.deleteFunctions(command)

        return DeleteFunctionsResponse.from(result)
    }

    @GetMapping(value = ["{code}/history"], produces = [APPLICATION_JSON_VALUE])
    override fun getFunctionHistory(
        @PathVariable("code") code: String,
    ): List<FunctionHistoryEventResponse> {
        logRequest(logger, "code=$code")

        val query = GetFunctionHistoryQuery(code)
        val result = functionFacade.getFunctionHistory(query)
        // Each history event is mapped one to one and order is kept; an empty history gives an
        // empty JSON array.
        return result.map { FunctionHistoryEventResponse.from(it) }
    }

    /**
     * eventId is bound as Int, so a non-numeric path segment fails Spring's type conversion before
     * this method runs.
     */
    @GetMapping(value = ["{code}/history/{eventId}"], produces = [APPLICATION_JSON_VALUE])
    override fun getHistoricalFunction(
        @PathVariable("code") code: String,
        @PathVariable("eventId") eventId: Int,
    ): GetHistoricalFunctionResponse {
        logRequest(logger, "code=$code eventId=$eventId")

        val query = GetHistoricalFunctionQuery(code, eventId)
        val result = functionFacade.getHistoricalFunction(query)
        return GetHistoricalFunctionResponse.from(result)
    }

    @PostMapping(value = ["compare"], consumes = [MULTIPART_FORM_DATA_VALUE], produces = [APPLICATION_JSON_VALUE])
    override fun compareWithExtract(
        @RequestParam("file") file: MultipartFile,
        @RequestParam(value = "profileCode", required = false) profileCode: String?,
    ): List<ExtractComparisonStatusResponse> {
        logRequest(logger, "file=${file.originalFilename} profileCode=$profileCode")

        // The comparison accepts only a spreadsheet upload, checked the same way as the ZIP
        // import.
        FileTypeMime.validate(FileTypeMime.XLSX, requireNotNull(file.contentType))

        // A missing original filename becomes an empty string; the upload's input stream is passed
        // on for the facade to read.
        val command = CompareWithExtractFunctionsCommand(file.originalFilename ?: "", file.inputStream, profileCode)
        // Each comparison result is reduced to its element code and status for the response list.
        return functionFacade.compareWithExtract(command)
            .map { ExtractComparisonStatusResponse(it.elementCode, it.status) }
    }

    /**
     * Responds with a custom octet-stream media type, so the client must accept it for this
     * mapping to match.
     */
    @PostMapping(
        value = ["extract"],
        consumes = [APPLICATION_JSON_VALUE],
        produces = ["application/studio.octet-stream+json"]
    )
    override fun extractFunctions(
        @RequestBody request: ExtractFunctionRequest,
        @RequestParam profileCode: String?,
    ): ResponseEntity<Resource> {
        logRequest(logger, request)

        val command = request.toCommand(profileCode)
        val result = functionFacade.extractFunctions(command)

        // Wraps result.content in a 200 OK byte array resource whose attachment name is
        // "extract-functions" plus a timestamp and the XLSX extension.
        return MvcUtils.byteArrayResource(
            ResponseEntity.ok(),
            FilenameAttachmentFormatter.withTimestamp("extract-functions", FileExtension.XLSX),
            result.content,
        )
    }

    @PostMapping(
        value = ["export"],
        consumes = [APPLICATION_JSON_VALUE],
        produces = ["application/studio.octet-stream+json"]
    )
    /**
     * Returns nothing because the export is written straight into the servlet response instead of
     * being built as a ResponseEntity.
     */
    override fun exportManyFunction(
        @RequestBody request: ExportManyFunctionRequest,
        response: HttpServletResponse, @RequestParam profileCode: String?,
    ) {
        logRequest(logger, request)

        // let only scopes the request as it; the steps match those of the other handlers.
        request.let {
            val command = it.toCommand(profileCode)
            val result = functionFacade.exportManyFunction(command)
            // Streams the temporary file produced by the facade into the response body.
            MvcUtils.tempFileContent(response, result.file)
        }
    }

    /**
     * Parameters arrive as eventId then code, and the command takes them in that order, unlike the
     * restore command, which takes code first.
     */
    @PostMapping(value = ["{code}/history/{eventId}/export"], produces = ["application/studio.octet-stream+json"])
    override fun exportHistoricalFunction(
        @PathVariable eventId: Int,
        @PathVariable code: String,
        response: HttpServletResponse,
    ) {
        logRequest(logger, "eventId=$eventId code=$code")

        val command = ExportHistoricalFunctionCommand(eventId, code)
        val result = functionFacade.exportHistoricalFunction(command)
        MvcUtils.tempFileContent(response, result.file)
    }

    /**
     * With no paging parameters, page 0 with size Int.MAX_VALUE is used, so an unpaged call asks
     * for the whole listing in one page.
     */
    @GetMapping(produces = [APPLICATION_JSON_VALUE])
    override fun getFunctionList(
        @RequestParam profileCode: String?,
        @PageableDefault(value = Int.MAX_VALUE, size = Int.MAX_VALUE, page = 0)
        @ParameterObject
        pageable: Pageable,
        @ParameterObject filters: GetFunctionRequestFilters,
    ): GetFunctionListingResponse {
        logRequest(logger, "profileCode=$profileCode pageable=$pageable filters=$filters")

        // The bound filter object is converted to query filters and combined with the profile code
        // and pageable.
        val request = GetFunctionListingQuery(profileCode, pageable, filters.toQueryFilters())
        val result = functionFacade.getFunctionListing(request)

        return GetFunctionListingResponse.from(result)
    }

    @PostMapping(value = ["validate"], consumes = [APPLICATION_JSON_VALUE], produces = [APPLICATION_JSON_VALUE])
    override fun validateFunction(
        @RequestParam(required = false) profileCode: String?,
        @RequestBody request: ValidateFunctionRequest,
    ): ValidateFunctionResponse {
        // Only the body is logged; the profile code does not appear in this log line.
        logRequest(logger, request)

        val command = request.toCommand(profileCode)
        val result = functionFacade.validate(command)

        return ValidateFunctionResponse.from(result)
    }

    /**
     * Restores the function to the state recorded by the given history event within the given
     * profile.
     */
    @PostMapping(value = ["{code}/history/{eventId}/restore"], produces = [APPLICATION_JSON_VALUE])
    override fun restoreHistoricalFunction(
        @PathVariable("code") code: String,
        @PathVariable("eventId") eventId: Int,
        @RequestParam("profileCode") profileCode: String?,
    ): RestoreHistoricalFunctionResponse {
        logRequest(logger, "code=$code eventId=$eventId profileCode=$profileCode")
        // The command takes code, then eventId, then profileCode; keep this order if the command's
        // constructor changes.
        val command = RestoreHistoricalFunctionsCommand(code, eventId, profileCode)
        val result = functionFacade.restoreHistoricalFunction(command)
        return RestoreHistoricalFunctionResponse.from(result)
    }

}
