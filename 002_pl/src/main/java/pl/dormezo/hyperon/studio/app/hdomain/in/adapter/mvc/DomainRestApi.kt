/*
 * Declares the HTTP contract for domain definition operations, with the OpenAPI documentation and
 * the validation constraints that DomainController inherits by implementing it.
 */
package pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.media.Content
import io.swagger.v3.oas.annotations.media.Schema
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag

import javax.servlet.http.HttpServletResponse
import javax.validation.Valid
import javax.validation.constraints.NotBlank

import org.springframework.core.io.Resource
import org.springframework.validation.annotation.Validated
import org.springframework.web.multipart.MultipartFile

/**
 * Validated makes Spring check calls through this interface, so a blank profileCode or an invalid
 * request body fails with a constraint violation before the controller body runs.
 */
@Validated
@Tag(name = "Domain definition")
interface DomainRestApi {

    @Operation(summary = "Returns domain definition")
    fun getDomainDefinition(@NotBlank profileCode: String): GetDomainDefinitionResponse

    /**
     * The method writes to the response instead of returning a value, so the response schema is
     * documented explicitly as a Resource under the custom media type.
     */
    @Operation(summary = "Exports domain definition")
    @ApiResponses(
        ApiResponse(
            description = "Success", responseCode = "200", content = [
                Content(
                    mediaType = "application/studio.octet-stream+json",
                    schema = Schema(implementation = Resource::class)
                )
            ]
        )
    )
    fun exportDomainDefinition(profileCode: String, response: HttpServletResponse)

    /**
     * Valid carries validation into the request object's own constraints.
     */
    @Operation(summary = "Creates domain definition type")
    fun createDomainType(
        @NotBlank profileCode: String,
        @Valid request: CreateDomainTypeRequest
    ): CreateDomainTypeResponse

    /**
     * Unlike profileCode, the path code has no constraint.
     */
    @Operation(summary = "Updates domain definition type")
    fun updateDomainType(
        code: String,
        @NotBlank profileCode: String,
        @Valid request: UpdateDomainTypeRequest
    ): UpdateDomainTypeResponse

    @Operation(summary = "Deletes domain type")
    fun deleteDomainType(code: String, @NotBlank profileCode: String): DeleteDomainTypeResponse

    @Operation(summary = "Deletes all domain types")
    fun deleteAllDomainTypes(@NotBlank profileCode: String): DeleteAllDomainTypesResponse

    /**
     * The file and the removeUnused flag have no constraints here; only profileCode is checked for
     * blankness.
     */
    @Operation(summary = "Imports domain definition")
    fun importDomainDefinition(
        file: MultipartFile,
        @NotBlank profileCode: String,
        removeUnused: Boolean
    ): ImportDomainDefinitionResponse

    @Operation(summary = "Verifies domain definition import")
    fun verifyImportDomainDefinition(
        file: MultipartFile,
        @NotBlank profileCode: String,
        removeUnused: Boolean
    ): VerifyImportDomainDefinitionResponse
}
