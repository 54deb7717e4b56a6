/*
 * Declares the HTTP contract for decision tables: reading, listing, creating, renaming, updating,
 * duplicating, deleting, importing, exporting, extracting, comparing, and browsing or restoring
 * history. Because @Validated is on the interface, Spring runs the parameter constraints before an
 * implementation is called, so a blank code is rejected up front. Most operations take an optional
 * profileCode next to the table code. The Swagger annotations only document summaries and
 * responses, and no URL mappings are declared here.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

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
import org.springframework.web.multipart.MultipartFile
import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank
import pl.dormezo.hyperon.studio.app.common.validation.SupportedSortProperty

@Tag(name = "Decision Tables")
@Validated
interface DecisionTablesRestApi {
    @Operation(summary = "Returns a definition of the Decision Table for a given code")
    @ApiResponses(
        ApiResponse(responseCode = "200"),
        ApiResponse(responseCode = "404", description = "Decision Table not found")
    )
    /**
     * The documented 404 covers a code that matches no table.
     */
    fun getDecisionTable(
        @NotBlank code: String,
        @NullOrNotBlank profileCode: String?
    ): GetDecisionTableResponse

    @Operation(summary = "Returns list of Decision Tables")
    @Parameter(
        name = "sort", `in` = ParameterIn.QUERY,
        description = "Sorting criteria in the format: property,(asc|desc). " +
            "Default sort order is ascending. " +
            "Multiple sort criteria are supported. " +
            "Supported property values: code, region, lastUpdate",
        array = ArraySchema(schema = Schema(type = "string"))
    )
    /**
     * The sort list in the documentation and SupportedSortProperty name the same three properties,
     * so adding a sortable property means changing both. For example,
     * sort=code,desc&sort=lastUpdate sorts by code descending and then by lastUpdate ascending,
     * the default order.
     */
    fun getDecisionTableList(
        @NullOrNotBlank profileCode: String?,
        @SupportedSortProperty(properties = ["code", "region", "lastUpdate"]) pageable: Pageable,
        @Valid filters: GetDecisionTableListRequestFilters
    ): GetDecisionTablesResponse

    @Operation(summary = "Creates a definition of the Decision Table")
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Success")
    )
    fun createDecisionTable(
        @Valid request: CreateDecisionTableRequest,
        @NullOrNotBlank profileCode: String?
    ): CreateDecisionTableResponse

    @Operation(summary = "Adds decision table to user session for a given code")
    @ApiResponses(
        ApiResponse(responseCode = "200"),
        ApiResponse(responseCode = "404", description = "Decision Table not found")
    )
    fun openDecisionTable(
        @NotBlank code: String,
        @NullOrNotBlank profileCode: String?
    ): OpenDecisionTableResponse

    @Operation(summary = "Renames the Decision Table")
    fun renameDecisionTable(
        @NotBlank oldCode: String,
        @Valid request: RenameDecisionTableRequest,
        @NullOrNotBlank profileCode: String?
    ): RenameDecisionTableResponse

    @Operation(summary = "Exports Decision Tables to zip file")
    fun exportDecisionTableList(
        response: HttpServletResponse,
        @Valid request: ExportDecisionTableListRequest,
        @NullOrNotBlank profileCode: String?
    )

    @Operation(summary = "Compare Decision Tables with extract")
    fun compareWithExtract(
        file: MultipartFile,
        @NullOrNotBlank profileCode: String?
    ): List<CompareWithExtractDecisionTableResponse>

    @Operation(summary = "Returns a history of Decision Table")
    fun getDecisionTableHistory(
        @NotBlank code: String,
        @NullOrNotBlank profileCode: String?
    ): List<DecisionTableHistoryResponse>

    /**
     * Neither code nor eventId carries a constraint, and no profileCode is taken, the same as in
     * exportHistoricalDecisionTable.
     */
    @Operation(summary = "Returns a history element of Decision Table")
    fun getHistoricalDecisionTable(
        code: String,
        eventId: Int
    ): GetHistoricalDecisionTableResponse

    /**
     * The parameter order is code, profileCode, request, unlike rename and duplicate where the
     * request comes before profileCode. An overriding implementation must keep this order.
     */
    @Operation(summary = "Updates a definition of the Decision Table")
    fun updateDecisionTable(
        @NotBlank code: String,
        @NullOrNotBlank profileCode: String?,
        @Valid request: UpdateDecisionTableRequest
    ): UpdateDecisionTableResponse

    @Operation(summary = "Extracts Decision Tables")
    @ApiResponses(
        ApiResponse(responseCode = "200"),
        ApiResponse(responseCode = "404", description = "Decision Table not found")
    )
    /**
     * The extract comes back as a Resource body. A 404 is documented for a requested table that is
     * missing.
     */
    fun extractDecisionTables(
        @NullOrNotBlank profileCode: String?,
        @Valid request: ExtractDecisionTablesRequest
    ): ResponseEntity<Resource>

    @Operation(summary = "Exports decision table for a given code as a XLSX file")
    @ApiResponses(
        ApiResponse(responseCode = "200", description = "Success"),
        ApiResponse(responseCode = "404", description = "Decision table not found")
    )
    /**
     * Unlike exportDecisionTableList, the XLSX content is returned as a ResponseEntity body
     * instead of being written to a servlet response.
     */
    fun exportDecisionTable(
        @NotBlank code: String,
        @NullOrNotBlank profileCode: String?
    ): ResponseEntity<Resource>

    /**
     * Only code is checked as non-blank here. eventId selects the archived entry without any
     * constraint.
     */
    @Operation(summary = "Exports archived decision table")
    fun exportHistoricalDecisionTable(
        @NotBlank code: String,
        eventId: Int
    ): ResponseEntity<Resource>

    @Operation(summary = "Deletes Decision Tables")
    fun deleteDecisionTables(
        @Valid request: DeleteDecisionTablesRequest,
        profileCode: String?
    ): DeleteDecisionTablesResponse

    @Operation(summary = "Import a definition of the Decision Tables from zip or xlsx file")
    fun import(
        file: MultipartFile,
        @NullOrNotBlank profileCode: String?
    ): ImportDecisionTablesResponse

    /**
     * code and eventId are unconstrained here, while profileCode is checked.
     */
    @Operation(summary = "Restores historical version of decision table")
    fun restoreHistoricalDecisionTable(
        code: String,
        eventId: Int,
        @NullOrNotBlank profileCode: String?
    ): RestoreHistoricalDecisionTableResponse

    @Operation(summary = "Duplicates decision table")
    fun duplicateDecisionTable(
        @NotBlank code: String,
        @Valid request: DuplicateDecisionTableRequest,
        @NullOrNotBlank profileCode: String?
    ): DuplicateDecisionTableResponse
}
