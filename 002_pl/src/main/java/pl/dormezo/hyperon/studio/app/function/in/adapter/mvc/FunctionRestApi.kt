/*
 * Declares the REST contract for functions: reading, creating, renaming, updating and deleting
 * them, importing and exporting them, validating them, and browsing, exporting or restoring their
 * history. It holds only OpenAPI documentation and bean validation constraints, so an implementing
 * controller must supply the request mappings and the behaviour. Because the interface is
 * @Validated, Spring method validation can enforce @NotBlank, @Valid and the custom constraints on
 * the arguments before the implementation runs. Most operations take an optional profileCode
 * checked by NullOrNotBlank.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.enums.ParameterIn
import io.swagger.v3.oas.annotations.media.ArraySchema
import io.swagger.v3.oas.annotations.media.Schema
import io.swagger.v3.oas.annotations.responses.ApiResponse
import io.swagger.v3.oas.annotations.responses.ApiResponses
import io.swagger.v3.oas.annotations.tags.Tag
import javax.servlet.http.HttpServletResponse
import javax.validation.Valid
import javax.validation.constraints.NotBlank
import org.springframework.core.io.Resource
import org.springframework.data.domain.Pageable
import org.springframework.http.ResponseEntity
import org.springframework.validation.annotation.Validated
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank
import pl.dormezo.hyperon.studio.app.common.validation.SupportedSortProperty
import pl.dormezo.hyperon.studio.app.function.dto.ExtractComparisonStatusResponse

@Tag(name = "Functions")
@Validated
interface FunctionRestApi {

    @Operation(summary = "Returns function for a given code")
    @ApiResponses(value = [
        ApiResponse(description = "Success", responseCode = "200"),
    ])
    fun getFunction(code: String, @NullOrNotBlank profileCode: String?): GetFunctionResponse

    @Operation(summary = "Create new function")
    @ApiResponses(value = [
        ApiResponse(description = "Success", responseCode = "200"),
    ])
    fun createFunction(@Valid request: CreateFunctionRequest, @NullOrNotBlank profileCode: String?): CreateFunctionResponse

    @Operation(summary = "Renames Function")
    @ApiResponses(value = [
        ApiResponse(description = "Success", responseCode = "200"),
        ApiResponse(description = "Function not found", responseCode = "404"),
    ])
    /**
     * The existing function is addressed by oldCode, and the target code travels inside the
     * validated request body. The 404 response is documented for an oldCode that matches no
     * function.
     */
    fun renameFunction(@NotBlank oldCode: String, @Valid request: RenameFunctionRequest, @NullOrNotBlank profileCode: String?): RenameFunctionResponse

    @Operation(summary = "Update function")
    @ApiResponses(value = [
        ApiResponse(description = "Success", responseCode = "200"),
        ApiResponse(description = "Function not found", responseCode = "404"),
    ])
    fun updateFunction(@NotBlank code: String, @Valid request: UpdateFunctionRequest, @NullOrNotBlank profileCode: String?): UpdateFunctionResponse

    @Operation(summary = "Import function from zip file")
    @ApiResponses(value = [
        ApiResponse(description = "Success", responseCode = "200"),
        ApiResponse(description = "Function not found", responseCode = "404"),
    ])
    fun importMultipleFunctionsZip(@RequestParam("file") file: MultipartFile, @NullOrNotBlank profileCode: String?): ImportMultipleFunctionsZipResponse

    @Operation(summary = "Delete functions")
    @ApiResponses(value = [
        ApiResponse(description = "Success", responseCode = "200"),
        ApiResponse(description = "Function not found", responseCode = "404"),
    ])
    /**
     * Acts on whatever the validated request body lists, not on a single path code, so one call
     * can cover several functions.
     */
    fun deleteFunctions(@Valid request: DeleteFunctionsRequest, @NullOrNotBlank profileCode: String?): DeleteFunctionsResponse

    @Operation(summary = "Gets function history")
    @ApiResponses(value = [
        ApiResponse(description = "Success", responseCode = "200"),
    ])
    /**
     * History is looked up by code alone and takes no profileCode, unlike the mutating operations.
     */
    fun getFunctionHistory(@NotBlank code: String): List<FunctionHistoryEventResponse>

    @Operation(summary = "Get function history element")
    fun getHistoricalFunction(code: String, eventId: Int): GetHistoricalFunctionResponse

    @Operation(summary = "Compare extracted functions with current")
    @ApiResponses(value = [
        ApiResponse(description = "Success", responseCode = "200"),
    ])
    /**
     * Returns one ExtractComparisonStatusResponse element per compared entry, as a plain list with
     * no paging.
     */
    fun compareWithExtract(file: MultipartFile, @NullOrNotBlank profileCode: String?): List<ExtractComparisonStatusResponse>

    /**
     * Returns the extract as a ResponseEntity<Resource>, so the implementation controls the
     * headers and the body.
     */
    @Operation(summary = "Extract functions")
    fun extractFunctions(@Valid request: ExtractFunctionRequest, @NullOrNotBlank profileCode: String?): ResponseEntity<Resource>

    /**
     * Returns nothing because the implementation writes the export straight into the
     * HttpServletResponse.
     */
    @Operation(summary = "Export many functions")
    fun exportManyFunction(@Valid request: ExportManyFunctionRequest, response: HttpServletResponse, @NullOrNotBlank profileCode: String?)

    /**
     * Also writes into the HttpServletResponse. The eventId picks which historical state of the
     * given code is exported.
     */
    @Operation(summary = "Exports function")
    fun exportHistoricalFunction(eventId: Int, @NotBlank code: String, response: HttpServletResponse)

    @Operation(summary = "Returns list of functions")
    @ApiResponses(value = [
        ApiResponse(description = "Success", responseCode = "200")
    ])
    /**
     * The sort parameter is documented by hand, and its property list must match
     * SupportedSortProperty on pageable below. For example, sort=lastUpdate,desc&sort=code orders
     * by newest update first, then by code ascending.
     */
    @Parameter(
        name = "sort",
        `in` = ParameterIn.QUERY,
        description = "Sorting criteria in the format: property,(asc|desc). " +
                "Default sort order is ascending. " +
                "Multiple sort criteria are supported. " +
                "Supported property values: code, type, lastUpdate",
        array = ArraySchema(schema = Schema(type = "string")))
    fun getFunctionList(
        @NullOrNotBlank profileCode: String?,
        @SupportedSortProperty(properties = ["code", "type", "lastUpdate"]) pageable: Pageable,
        @Valid filters: GetFunctionRequestFilters,
    ): GetFunctionListingResponse

    @Operation(summary = "Validates function")
    fun validateFunction(@NullOrNotBlank profileCode: String?, @Valid request: ValidateFunctionRequest): ValidateFunctionResponse

    /**
     * The eventId selects the historical state to bring back for the given non-blank code,
     * optionally within a profile.
     */
    @Operation(summary = "Restore historical function")
    fun restoreHistoricalFunction(@NotBlank code: String, eventId: Int, @NullOrNotBlank profileCode: String?): RestoreHistoricalFunctionResponse

}
