/*
 * Exposes user management over HTTP under the users path: reading one or all users, creating,
 * updating and deleting a user, changing a password, reading login history, and exporting or
 * importing users as an XLSX workbook. Each handler follows the same path: it logs the request,
 * turns path variables or the request body into a query or command object, hands that to
 * UserFacade, and maps the result to a response through the response type's from factory. The
 * controller holds no state beyond the injected facade and the shared logger, so its handlers need
 * no particular call order.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import java.util.Locale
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
import org.springframework.web.bind.annotation.RestController
import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.app.common.FileTypeMime
import pl.dormezo.hyperon.studio.app.common.FileTypeMime.Companion.validate
import pl.dormezo.hyperon.studio.app.common.RequestLogger.logRequest
import pl.dormezo.hyperon.studio.app.user.dto.DeleteUserCommand
import pl.dormezo.hyperon.studio.app.user.dto.ExportUsersCommand
import pl.dormezo.hyperon.studio.app.user.dto.ExportUsersResult
import pl.dormezo.hyperon.studio.app.user.dto.GetUserListQuery
import pl.dormezo.hyperon.studio.app.user.dto.GetUserLoginHistoryQuery
import pl.dormezo.hyperon.studio.app.user.dto.GetUserQuery
import pl.dormezo.hyperon.studio.app.user.dto.ImportUsersCommand
import pl.dormezo.hyperon.studio.app.user.usecase.UserFacade
import pl.dormezo.hyperon.studio.app.utils.MvcUtils
import pl.dormezo.hyperon.studio.common.util.FileExtension
import pl.dormezo.hyperon.studio.common.util.FilenameAttachmentFormatter

@RestController
@RequestMapping("users")
class UserController(
    private val userFacade: UserFacade

) : UserRestApi {
    /**
     * The login is taken from the URL path and is constrained by the NotBlank declared on
     * UserRestApi.
     */
    @GetMapping(value = ["{userLogin}"], produces = ["application/json"])
    override fun get(@PathVariable userLogin: String): GetUserResponse {
        logger.logRequest("userLogin=$userLogin")
        val query = GetUserQuery(userLogin)
        val result = userFacade.get(query)
        return GetUserResponse.from(result)
    }

    @GetMapping(produces = ["application/json"])
    override fun getAll(): List<GetUserListResponse> {
        logger.logRequest()
        val query = GetUserListQuery()
        val all = userFacade.getAll(query)
        return GetUserListResponse.from(all)
    }

    @PostMapping(consumes = ["application/json"], produces = ["application/json"])
    override fun create(@RequestBody request: CreateUserRequest): CreateUserResponse {
        // The whole request object is logged here, not just an identifier.
        logger.logRequest(request)
        val command = request.toCommand()
        val result = userFacade.create(command)
        return CreateUserResponse.from(result)
    }

    @PutMapping(value = ["{userLogin}"], consumes = ["application/json"], produces = ["application/json"])
    override fun update(@PathVariable userLogin: String, @RequestBody request: UpdateUserRequest): UpdateUserResponse {
        logger.logRequest(request)
        // The login from the path is handed to toCommand together with the body, so the command
        // carries both.
        val command = request.toCommand(userLogin)
        val result = userFacade.update(command)
        return UpdateUserResponse.from(result)
    }

    @DeleteMapping(value = ["{userLogin}"], produces = ["application/json"])
    override fun delete(@PathVariable userLogin: String): DeleteUserResponse {
        logger.logRequest("userLogin=$userLogin")
        val command = DeleteUserCommand(userLogin)
        val result = userFacade.delete(command)
        return DeleteUserResponse.from(result)

    }

    /**
     * Although it only reads data, the export is mapped to POST and answers with a custom
     * octet-stream media type instead of JSON.
     */
    @PostMapping(value = ["export"], produces = ["application/studio.octet-stream+json"])
    override fun export(): ResponseEntity<Resource> {
        logger.logRequest()
        val command = ExportUsersCommand()
        val result: ExportUsersResult = userFacade.export(command)

        // The attachment name is built by FilenameAttachmentFormatter.withTimestamp from
        // EXPORT_FILENAME and FileExtension.XLSX, and the workbook bytes in result.content become
        // the response body.
        return MvcUtils.byteArrayResource(
            ResponseEntity.ok(),
            FilenameAttachmentFormatter.withTimestamp(EXPORT_FILENAME, FileExtension.XLSX),
            result.content
        )
    }

    @PostMapping(
        value = ["{userLogin}/change-password"],
        consumes = ["application/json"],
        produces = ["application/json"]
    )
    override fun changeUserPassword(
        @PathVariable userLogin: String,
        @RequestBody request: ChangeUserPasswordRequest
    ): UpdatePasswordResponse {
        // Only the login is logged; the request body is never passed to the logger.
        logger.logRequest(userLogin)
        val command = request.toCommand(userLogin)
        val result = userFacade.changeUserPassword(command)
        return UpdatePasswordResponse.from(result)
    }

    @GetMapping(value = ["{userLogin}/login-history"], produces = ["application/json"])
    override fun getUserLoginHistory(@PathVariable userLogin: String): GetUserLoginHistoryResponse {
        logger.logRequest("userLogin=$userLogin")
        val userLoginHistory = userFacade.getUserLoginHistory(GetUserLoginHistoryQuery(userLogin))
        return GetUserLoginHistoryResponse.from(userLoginHistory)
    }

    /**
     * Locale is a handler argument that Spring resolves from the incoming request, and it is
     * passed on to the import command.
     */
    @PostMapping(value = ["import"], consumes = [MediaType.MULTIPART_FORM_DATA_VALUE], produces = ["application/json"])
    override fun import(@RequestParam("file") file: MultipartFile, locale: Locale): ImportUsersResponse {
        logger.logRequest("filename=${file.originalFilename}")

        // The declared content type is checked against XLSX before the input stream is opened and
        // handed to the facade.
        file.validate()
        // The !! operator throws NullPointerException when the uploaded part has no original
        // filename.
        val command = ImportUsersCommand(file.inputStream, file.originalFilename!!, locale)
        val result = userFacade.import(command)
        return ImportUsersResponse.from(result)
    }

    /**
     * The !! operator throws NullPointerException when the upload has no content type, before
     * FileTypeMime.validate is reached.
     */
    private fun MultipartFile.validate() {
        FileTypeMime.validate(FileTypeMime.XLSX, this.contentType!!)
    }

    companion object {
        /**
         * One logger is shared by every handler through the companion object.
         */
        private val logger = KotlinLogging.logger { }
        /**
         * This is the base name that the export attachment name is built from.
         */
        private const val EXPORT_FILENAME = "users"
    }
}
