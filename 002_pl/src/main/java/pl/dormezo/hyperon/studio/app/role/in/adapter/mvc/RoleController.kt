/*
 * Serves role management over HTTP under the roles path: listing, Excel import and export, create,
 * delete and update. Each handler logs the request, turns its input into a query or command, calls
 * RoleFacade once and maps the returned result into a response through that response type's from
 * method. The parameter constraints sit on RoleRestApi, which this class implements, not on these
 * overrides.
 */
package pl.dormezo.hyperon.studio.app.role.`in`.adapter.mvc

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
import org.springframework.web.bind.annotation.RequestPart
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.app.common.FileTypeMime
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.role.dto.GetRoleListQuery
import pl.dormezo.hyperon.studio.app.role.dto.DeleteRoleCommand
import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ExportRolesCommand
import pl.dormezo.hyperon.studio.app.role.`in`.adapter.dto.ImportRolesCommand
import pl.dormezo.hyperon.studio.app.role.usecases.RoleFacade
import pl.dormezo.hyperon.studio.app.utils.MvcUtils
import pl.dormezo.hyperon.studio.common.util.FileExtension
import pl.dormezo.hyperon.studio.common.util.FilenameAttachmentFormatter

@RestController
@RequestMapping("roles")
class RoleController(
    val roleFacade: RoleFacade,
) : RoleRestApi {

    @GetMapping(produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun getAll(): List<GetRoleResponse> {
        RequestLogger.logRequest(logger)

        // The query is built with no arguments, so nothing in the request narrows the list.
        val query = GetRoleListQuery()
        val all = roleFacade.getAll(query)
        return GetRoleResponse.from(all)
    }

    @PostMapping(value = ["import"], consumes = [MediaType.MULTIPART_FORM_DATA_VALUE], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun import(@RequestPart file: MultipartFile): ImportRolesResponse {
        // Only the original file name is logged, not the file content.
        RequestLogger.logRequest(logger, "file=${file.originalFilename}")

        val mime = FileTypeMime.XLSX
        // The XLSX type and the part's declared content type go to FileTypeMime.validate;
        // requireNotNull throws IllegalArgumentException when the part has no content type, and
        // this happens before the stream or bytes are read here.
        FileTypeMime.validate(mime, requireNotNull(file.contentType))

        // The command gets the original file name, which must not be null, plus both an input
        // stream and the full byte array of the same upload.
        val command = ImportRolesCommand(
            requireNotNull(file.originalFilename),
            file.inputStream,
            file.bytes
        )
        val result = roleFacade.importRoles(command)
        return ImportRolesResponse.from(result)
    }

    @PostMapping(value = ["export"], produces = ["application/studio.octet-stream+json"])
    override fun export(): ResponseEntity<Resource> {
        RequestLogger.logRequest(logger)

        val command = ExportRolesCommand()
        val result = roleFacade.exportRoles(command)

        // The exported bytes are sent as a resource with status 200, under an attachment name
        // built by withTimestamp from "roles" and the XLSX extension.
        return MvcUtils.byteArrayResource(
            ResponseEntity.ok(),
            FilenameAttachmentFormatter.withTimestamp("roles", FileExtension.XLSX),
            result.bytes
        )
    }

    @PostMapping(
        consumes = [MediaType.APPLICATION_JSON_VALUE],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun create(@RequestBody request: CreateRoleRequest): CreateRoleResponse {
        // Unlike delete, the whole request object is logged, so every field of the body reaches
        // the log.
        RequestLogger.logRequest(logger, request)
        val command = request.toCommand()
        val result = roleFacade.create(command)

        return CreateRoleResponse.from(result)
    }

    @DeleteMapping(value = ["{code}"], produces = [MediaType.APPLICATION_JSON_VALUE])
    override fun delete(@PathVariable code: String): DeleteRoleResponse {
        RequestLogger.logRequest(logger, "code=$code")
        // The code here is checked only by the @NotBlank constraint that RoleRestApi declares.
        val command = DeleteRoleCommand(code)
        val result = roleFacade.delete(command)

        return DeleteRoleResponse.from(result)
    }

    @PutMapping(
        value = ["{code}"],
        consumes = [MediaType.APPLICATION_JSON_VALUE],
        produces = [MediaType.APPLICATION_JSON_VALUE]
    )
    override fun update(@PathVariable code: String, @RequestBody request: UpdateRoleRequest): UpdateRoleResponse {
        RequestLogger.logRequest(logger, request)
        // The path code becomes the old code, and the body may carry a new one, as
        // UpdateRoleRequest.toCommand shows.
        val command = request.toCommand(code)
        val result = roleFacade.update(command)

        return UpdateRoleResponse.from(result)
    }

    private companion object {
        /**
         * A single logger shared by all handlers and passed to RequestLogger on each request.
         */
        private val logger = KotlinLogging.logger {}
    }

}
