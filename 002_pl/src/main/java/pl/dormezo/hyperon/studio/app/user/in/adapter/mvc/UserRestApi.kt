/*
 * Declares the user HTTP operations that UserController implements, and carries their OpenAPI
 * summaries, the Users tag and the bean-validation constraints on their parameters. Because the
 * interface is marked Validated, Spring can enforce the NotBlank and Valid constraints on calls to
 * the implementing bean. Bean Validation forbids an overriding method from adding parameter
 * constraints, so they must be declared here.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import java.util.Locale
import javax.validation.Valid
import javax.validation.constraints.NotBlank
import org.springframework.core.io.Resource
import org.springframework.http.ResponseEntity
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.multipart.MultipartFile

@Validated
@Tag(name = "Users")
interface UserRestApi {

    @Operation(summary = "Returns user by user login")
    fun get(@NotBlank userLogin: String): GetUserResponse

    @Operation(summary = "Returns list of users")
    fun getAll(): List<GetUserListResponse>

    @Operation(summary = "Creates user")
    fun create(@Valid request: CreateUserRequest): CreateUserResponse

    @Operation(summary = "Updates user")
    fun update(@PathVariable userLogin: String, @Valid request: UpdateUserRequest): UpdateUserResponse

    @Operation(summary = "Deletes user")
    fun delete(@NotBlank userLogin: String): DeleteUserResponse

    @Operation(summary = "Exports users as XLSX file")
    fun export(): ResponseEntity<Resource>

    @Operation(summary = "Updates user password")
    fun changeUserPassword(
        @NotBlank userLogin: String,
        @Valid request: ChangeUserPasswordRequest
    ): UpdatePasswordResponse

    @Operation(summary = "Returns user history")
    fun getUserLoginHistory(@NotBlank userLogin: String): GetUserLoginHistoryResponse

    /**
     * No constraints are declared for the upload; its content type is checked inside the
     * controller instead.
     */
    @Operation(summary = "Imports users from xlsx")
    fun import(file: MultipartFile, locale: Locale): ImportUsersResponse
}
