/*
 * Exposes the tag REST endpoints under the "tags" path and forwards each one to TagFacade. Every
 * handler follows the same path: log the request through RequestLogger, build a query or command
 * from the body, path and parameters, call the facade, then wrap its result in a response type.
 * Bean validation constraints are declared on the parameters of TagRestApi's methods, not on these
 * overrides. Export streams raw bytes back as an XLSX attachment, and import checks the uploaded
 * file's content type before passing its stream on.
 */
package pl.dormezo.hyperon.studio.app.tag.`in`.adapter.mvc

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
import pl.dormezo.hyperon.studio.app.tag.dto.DeleteTagCommand
import pl.dormezo.hyperon.studio.app.tag.dto.ExportTagListCommand
import pl.dormezo.hyperon.studio.app.tag.dto.GetAvailableTagsQuery
import pl.dormezo.hyperon.studio.app.tag.dto.GetTagListQuery
import pl.dormezo.hyperon.studio.app.tag.dto.ImportTagListCommand
import pl.dormezo.hyperon.studio.app.tag.`in`.usecase.TagFacade
import pl.dormezo.hyperon.studio.app.utils.MvcUtils
import pl.dormezo.hyperon.studio.common.util.FileExtension
import pl.dormezo.hyperon.studio.common.util.FilenameAttachmentFormatter

@RestController
@RequestMapping("tags")
class TagController(private val tagsFacade: TagFacade) : TagRestApi {

    @GetMapping(produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getTagList(): GetTagListResponse {
        RequestLogger.logRequest(logger)

        // The query carries no filters, so what the list holds is decided by the facade.
        val query = GetTagListQuery()
        val tagList = tagsFacade.getTagList(query)
        return GetTagListResponse.from(tagList)
    }

    @GetMapping(value = ["available"], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getAvailableTags(): GetAvailableTagsResponse {
        RequestLogger.logRequest(logger)

        val query = GetAvailableTagsQuery()
        // The query is empty here too, so any restriction to what the user may see happens inside
        // the facade.
        val availableTags = tagsFacade.getAvailableTags(query)
        return GetAvailableTagsResponse.from(availableTags)
    }


    @PostMapping(
        value = ["set"],
        consumes = [MediaType.APPLICATION_JSON_VALUE],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    /**
     * profileCode is an optional query parameter; when it is absent, null flows into the command
     * unchanged.
     */
    override fun setTags(
        @RequestBody request: SetTagsRequest,
        @RequestParam(required = false) profileCode: String?
    ): SetTagsResponse {
        RequestLogger.logRequest(logger, request)

        // toCommand keeps a null profileCode and turns a null setInAllVersions into false, so the
        // facade always gets a definite flag.
        val command = request.toCommand(profileCode)
        val result = tagsFacade.setTags(command)
        return SetTagsResponse.from(result)
    }

    /**
     * Creation is a POST to the bare "tags" path, which sets it apart from the "set" and "import"
     * POSTs.
     */
    @PostMapping(consumes = [MediaType.APPLICATION_JSON_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun createTag(@RequestBody request: CreateTagRequest): CreateTagResponse {
        RequestLogger.logRequest(logger, request)

        val command = request.toCommand()
        val result = tagsFacade.createTag(command)
        return CreateTagResponse.from(result)
    }

    @PutMapping(
        value = ["{name}"],
        consumes = [MediaType.APPLICATION_JSON_VALUE],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun updateTag(
        @PathVariable name: String,
        @RequestBody request: UpdateTagRequest
    ): UpdateTagResponse {
        RequestLogger.logRequest(logger, request)

        // The tag name comes from the path segment, not the body, and toCommand combines the two.
        val command = request.toCommand(name)
        val result = tagsFacade.updateTag(command)
        return UpdateTagResponse.from(result)
    }

    /**
     * Export is a POST and declares a custom octet-stream+json media type rather than a plain JSON
     * response.
     */
    @PostMapping(value = ["export"], produces = ["application/studio.octet-stream+json"])
    override fun exportTagList(): ResponseEntity<Resource> {
        RequestLogger.logRequest(logger)

        val command = ExportTagListCommand()
        val result = tagsFacade.exportTagList(command)
        // Builds a 200 response around result.bytes. The attachment name comes from
        // FilenameAttachmentFormatter.withTimestamp with "tags" as the base and the XLSX
        // extension.
        return MvcUtils.byteArrayResource(
            ResponseEntity.ok(),
            FilenameAttachmentFormatter.withTimestamp(
                "tags",
                FileExtension.XLSX
            ), result.bytes
        )
    }

    @DeleteMapping(value = ["{name}"], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun deleteTag(
        @RequestParam profileCode: String?,
        @PathVariable name: String
    ): DeleteTagResponse {
        // There is no request body, so the two parameters are logged as one formatted string.
        RequestLogger.logRequest(logger, "profileCode=$profileCode name=$name")

        val command = DeleteTagCommand(
            profileCode,
            name
        )
        val result = tagsFacade.deleteTag(command)
        return DeleteTagResponse.from(result)
    }

    /**
     * Holds the logger and the upload check that importTagList runs before touching the file.
     */
    private companion object {

        private val logger = KotlinLogging.logger {}

        private fun logAndValidate(file: MultipartFile) {
            // Logging comes first, so even an upload that the next line rejects leaves a record of
            // its filename.
            RequestLogger.logRequest(logger, "file: filename=${file.originalFilename}")
            // requireNotNull throws IllegalArgumentException when the client sent no content type,
            // before FileTypeMime compares it with XLSX.
            FileTypeMime.validate(FileTypeMime.XLSX, requireNotNull(file.contentType))
        }
    }

    @PostMapping(
        value = ["import"],
        consumes = [MediaType.MULTIPART_FORM_DATA_VALUE],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun importTagList(@RequestPart file: MultipartFile): ImportTagListResponse {
        // Runs before the stream is opened, so an upload with no content type never reaches the
        // facade.
        logAndValidate(file)
        val inputStream = file.inputStream
        // The multipart stream is handed over unread; the facade reads it while handling the
        // command.
        val command = ImportTagListCommand(inputStream)
        val result = tagsFacade.importTagList(command)
        return ImportTagListResponse.from(result)
    }
}
