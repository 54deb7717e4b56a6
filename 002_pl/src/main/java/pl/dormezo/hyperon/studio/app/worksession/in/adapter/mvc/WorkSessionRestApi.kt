/*
 * Declares the HTTP contract for work sessions for WorkSessionController to implement, with
 * OpenAPI documentation and validation constraints on its parameters. Because the interface is
 * @Validated, Spring's method validation checks the @Valid filters and request bodies, the sort
 * whitelists and the profileCode constraints when the controller's methods are invoked. Bean
 * Validation forbids an overriding method from adding parameter constraints, so new constraints
 * belong here rather than on the controller.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.adapter.mvc

import io.swagger.v3.oas.annotations.Operation
import io.swagger.v3.oas.annotations.Parameter
import io.swagger.v3.oas.annotations.enums.ParameterIn
import io.swagger.v3.oas.annotations.media.ArraySchema
import io.swagger.v3.oas.annotations.media.Schema
import io.swagger.v3.oas.annotations.tags.Tag
import org.springframework.data.domain.Pageable
import org.springframework.validation.annotation.Validated
import pl.dormezo.hyperon.studio.app.common.validation.NullOrNotBlank
import pl.dormezo.hyperon.studio.app.common.validation.SupportedSortProperty
import java.util.Locale
import javax.validation.Valid

@Validated
@Tag(name = "Work session")
interface WorkSessionRestApi {

    @Operation(summary = "Returns work session for session id")
    fun getWorkSessionById(workSessionId: Int): GetWorkSessionResponse

    /**
     * The sort parameter is documented by hand; this description and the SupportedSortProperty
     * list below both name the same seven properties and should change together.
     */
    @Operation(summary = "Returns the list of elements in session for given session id")
    @Parameter(
        name = "sort",
        `in` = ParameterIn.QUERY,
        description = "Sorting criteria in the format: property,(asc|desc). Default sort order is ascending. Multiple sort criteria are supported. Supported property values: id, code, operation, createDate, operationDate, type, regionVersion",
        array = ArraySchema(schema = Schema(type = "string"))
    )
    fun getWorkSessionElements(
        workSessionId: Int,
        @Valid filters: GetWorkSessionElementsRequestFilters,
        @SupportedSortProperty(properties = ["id", "code", "operation", "createDate", "operationDate", "type",
            "regionVersion"]) pageable: Pageable
    ): GetWorkSessionElementsResponse

    /**
     * Same pattern as the element listing, but the six sortable properties are session-level
     * fields.
     */
    @Operation(summary = "Returns the list of work sessions")
    @Parameter(
        name = "sort",
        `in` = ParameterIn.QUERY,
        description = "Sorting criteria in the format: property,(asc|desc). Default sort order is ascending. Multiple sort criteria are supported. Supported property values: id, status, userName, startDate, endDate, description",
        array = ArraySchema(schema = Schema(type = "string"))
    )
    fun getWorkSessionListing(
        @Valid filters: GetWorkSessionsRequestFilters,
        @SupportedSortProperty(properties = ["id", "status", "userName", "startDate", "endDate",
            "description"]) pageable: Pageable
    ): GetWorkSessionListingResponse

    /**
     * Only the request body is validated; locale carries no constraint.
     */
    @Operation(summary = "Publishes work sessions from the list")
    fun publishMultipleWorkSession(
        @Valid request: PublishMultipleWorkSessionRequest,
        locale: Locale
    ): List<PublishMultipleWorkSessionResponse>

    @Operation(summary = "Reject work sessions from the list")
    fun rejectMultipleWorkSession(
        @Valid request: RejectMultipleWorkSessionRequest,
        locale: Locale
    ): List<RejectMultipleWorkSessionResponse>

    /**
     * Only profileCode is constrained here; the two ids are plain ints with no checks at this
     * level.
     */
    @Operation(summary = "Removes element from work session")
    fun removeElementFromWorkSession(
        workSessionId: Int,
        workSessionElementId: Int,
        @NullOrNotBlank profileCode: String?
    ): RemoveElementFromWorkSessionResponse

    /**
     * Takes only the session id, so nothing beyond its type is checked before the controller runs.
     */
    @Operation(summary = "Performs work session cohesion verification")
    fun verifyWorkSessionCohesion(workSessionId: Int): VerifyWorkSessionCohesionResponse

    @Operation(summary = "Checks concurrent modification for element")
    fun hasConcurrentModification(
        request: HasConcurrentModificationRequest,
        @NullOrNotBlank profileCode: String?
    ): HasConcurrentModificationResponse
}
