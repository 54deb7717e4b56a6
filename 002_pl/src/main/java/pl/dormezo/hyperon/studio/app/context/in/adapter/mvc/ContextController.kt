/*
 * Exposes the context-type operations over HTTP. Each endpoint logs its parameters through
 * RequestLogger and builds a query or command from the profile code plus any path or body values.
 * It then delegates to ContextFacade and maps the result into a response object. Export instead
 * returns raw bytes as a file. ContextRestApi supplies the validation constraints and API
 * descriptions that these overrides inherit.
 */
package pl.dormezo.hyperon.studio.app.context.`in`.adapter.mvc

import mu.KotlinLogging
import org.springframework.core.io.Resource
import org.springframework.http.MediaType
import org.springframework.http.ResponseEntity
import org.springframework.web.bind.annotation.DeleteMapping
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
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.context.dto.ClearContextQuery
import pl.dormezo.hyperon.studio.app.context.dto.DeleteContextTypeCommand
import pl.dormezo.hyperon.studio.app.context.dto.ExportContextCommand
import pl.dormezo.hyperon.studio.app.context.dto.GetContextTypeListQuery
import pl.dormezo.hyperon.studio.app.context.dto.GetContextTypePathsQuery
import pl.dormezo.hyperon.studio.app.context.dto.ImportContextCommand
import pl.dormezo.hyperon.studio.app.context.usecases.ContextFacade
import pl.dormezo.hyperon.studio.app.utils.MvcUtils
import pl.dormezo.hyperon.studio.common.util.FileExtension
import pl.dormezo.hyperon.studio.common.util.FilenameAttachmentFormatter

/**
 * For example, a PUT to context/types/orders?profileCode=P reaches updateContextType with name
 * orders and profile P.
 */
@RestController
@RequestMapping("context/types")
class ContextController(
    private val contextFacade: ContextFacade
) : ContextRestApi {

    /**
     * Shared logger that every endpoint hands to RequestLogger.
     */
    private companion object {
        private val logger = KotlinLogging.logger {}
    }

    @GetMapping(
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun getContextTypeList(
        @RequestParam profileCode: String,
    ): List<ContextTypeResponse> {
        RequestLogger.logRequest(logger, "profileCode=$profileCode")
        val query = GetContextTypeListQuery(profileCode)

        // Each facade result maps one-to-one to a ContextTypeResponse, so an empty list stays
        // empty.
        return contextFacade.getContextTypeList(query)
            .map { ContextTypeResponse.from(it) }
    }

    @GetMapping(
        path = ["paths"],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    /**
     * Served at GET context/types/paths; it returns the facade's strings unchanged, without a
     * response wrapper.
     */
    override fun getContextTypePaths(
        profileCode: String,
    ): List<String> {
        RequestLogger.logRequest(logger, "profileCode=$profileCode")
        val query = GetContextTypePathsQuery(profileCode)
        return contextFacade.getContextTypePaths(query)
    }

    @PostMapping(
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun createContextType(
        @RequestBody request: CreateContextTypeRequest,
        @RequestParam profileCode: String
    ): CreateContextTypeResponse {
        RequestLogger.logRequest(logger, "$request profileCode=$profileCode")
        // toCommand merges the body with the profileCode taken from the query string.
        val command = request.toCommand(profileCode)
        val result = contextFacade.createContextType(command)
        return CreateContextTypeResponse.from(result)
    }

    @PutMapping(
        value = ["{name}"],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun updateContextType(
        @PathVariable name: String,
        @RequestBody request: UpdateContextTypeRequest,
        @RequestParam profileCode: String
    ): UpdateContextTypeResponse {
        RequestLogger.logRequest(logger, "$request name=$name profileCode=$profileCode")
        // The type name comes from the URL path, not the body, and goes into toCommand together
        // with the profile code.
        val command = request.toCommand(name, profileCode)
        val result = contextFacade.updateContextType(command)
        return UpdateContextTypeResponse.from(result)
    }

    @DeleteMapping(
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    /**
     * A DELETE on the bare base path clears the profile's whole context. A DELETE with a trailing
     * name is routed to deleteContextType instead.
     */
    override fun clearContext(
        @RequestParam profileCode: String
    ): ClearContextResponse {
        RequestLogger.logRequest(logger, "profileCode=$profileCode")
        val query = ClearContextQuery(profileCode)

        return ClearContextResponse.from(contextFacade.clearContext(query))
    }

    @DeleteMapping(
        path = ["{name}"],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun deleteContextType(
        @PathVariable name: String,
        @RequestParam profileCode: String
    ): DeleteContextTypeResponse {
        RequestLogger.logRequest(logger, "name=$name profileCode=$profileCode")
        // Built directly from path and query values, since this endpoint reads no body.
        val request = DeleteContextTypeCommand(name, profileCode)
        val result = contextFacade.deleteContextType(request)
        return DeleteContextTypeResponse.from(result)
    }

    @PostMapping(
        path = ["import"],
        consumes = [MediaType.MULTIPART_FORM_DATA_VALUE],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun importContext(
        @RequestPart file: MultipartFile,
        @RequestParam profileCode: String,
    ): ImportContextResponse {
        // Logs only the original filename, not the file contents.
        RequestLogger.logRequest(logger, "file=${file.originalFilename} profileCode=$profileCode")

        // requireNotNull throws IllegalArgumentException when the part has no content type. In
        // that case neither the check against FileTypeMime.TXT nor the facade call runs.
        FileTypeMime.validate(FileTypeMime.TXT, requireNotNull(file.contentType))

        // The whole MultipartFile goes into the command rather than its bytes.
        val command = ImportContextCommand(file, profileCode)
        val result = contextFacade.importContext(command)
        return ImportContextResponse.from(result)
    }

    /**
     * Export is a POST that produces the custom application/studio.octet-stream+json type, so a
     * client sending an Accept header must allow that type for this mapping to match.
     */
    @PostMapping(
        path = ["export"],
        produces = ["application/studio.octet-stream+json"]
    )
    override fun exportContext(
        @RequestParam profileCode: String,
    ): ResponseEntity<Resource> {
        RequestLogger.logRequest(logger, "profileCode=$profileCode")
        val command = ExportContextCommand(profileCode)
        val result = contextFacade.exportContext(command)
        // MvcUtils wraps the exported bytes in a 200 response.
        // FilenameAttachmentFormatter.withTimestamp builds the attachment name from the base name
        // context and the TXT extension.
        return MvcUtils.byteArrayResource(
            ResponseEntity.ok(),
            FilenameAttachmentFormatter.withTimestamp("context", FileExtension.TXT),
            result.bytes
        )
    }
}
