/*
 * Declares the roles HTTP contract, with OpenAPI summaries under the Roles tag and the constraints
 * on its parameters. Through @Validated, Spring method validation enforces these constraints on
 * the implementing controller before a handler body runs.
 */
package pl.dormezo.hyperon.studio.app.role.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.tags.Tag
import javax.validation.Valid
import javax.validation.constraints.NotBlank
import javax.validation.constraints.Pattern
import org.springframework.core.io.Resource
import org.springframework.http.ResponseEntity
import org.springframework.validation.annotation.Validated
import org.springframework.web.multipart.MultipartFile

@Tag(name = "Roles")
@Validated
interface RoleRestApi {

    @Operation(summary = "Gets all roles list")
    fun getAll(): List<GetRoleResponse>

    @Operation(summary = "Imports roles and rights from excel file")
    fun import(file: MultipartFile): ImportRolesResponse

    @Operation(summary = "Exports roles and rights to excel file")
    fun export(): ResponseEntity<Resource>

    @Operation(summary = "Creates role")
    fun create(@Valid request: CreateRoleRequest): CreateRoleResponse

    /**
     * Only blankness is checked for the code to delete, not CODE_PATTERN.
     */
    @Operation(summary = "Deletes role")
    fun delete(@NotBlank code: String): DeleteRoleResponse

    @Operation(summary = "Updates role")
    fun update(@Pattern(regexp = RoleConstants.CODE_PATTERN) code: String, @Valid request: UpdateRoleRequest): UpdateRoleResponse

}
