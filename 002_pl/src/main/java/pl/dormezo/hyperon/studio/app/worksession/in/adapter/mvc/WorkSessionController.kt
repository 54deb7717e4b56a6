/*
 * Exposes work-session reads and actions over HTTP under the work-sessions path. It implements
 * WorkSessionRestApi, so the validation and documentation annotations declared there apply to
 * these handlers. Each handler takes the same path: log the incoming request, build a query or
 * command from path variables, query parameters or the body, pass it to the injected
 * WorkSessionFacade, then map the result through the response type's from function. Apart from the
 * facade and a logger, the controller holds no state. Logging comes before the facade call, so a
 * request is recorded even when the facade then fails.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.adapter.mvc

import mu.KotlinLogging
import org.springdoc.api.annotations.ParameterObject
import org.springframework.data.domain.Pageable
import org.springframework.data.web.PageableDefault
import org.springframework.web.bind.annotation.DeleteMapping
import org.springframework.web.bind.annotation.GetMapping
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.bind.annotation.RestController
import pl.dormezo.hyperon.studio.app.common.RequestLogger
import pl.dormezo.hyperon.studio.app.worksession.dto.GetOpenWorkSessionsContainingElementQuery
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionElementsQuery
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionListingQuery
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionQuery
import pl.dormezo.hyperon.studio.app.worksession.dto.VerifyWorkSessionCohesionCommand
import pl.dormezo.hyperon.studio.app.worksession.usecases.WorkSessionFacade
import java.util.Locale

@RestController
@RequestMapping("work-sessions")
class WorkSessionController(private val workSessionFacade: WorkSessionFacade) : WorkSessionRestApi {
    /**
     * Logger shared by every handler; each handler hands it to RequestLogger rather than writing
     * to it directly.
     */
    private companion object {
        private val logger = KotlinLogging.logger {}
    }

    /**
     * The id from the URL becomes a GetWorkSessionQuery, and whatever the facade returns is mapped
     * by GetWorkSessionResponse.from.
     */
    @GetMapping(value = ["{workSessionId}"], produces = ["application/json"])
    override fun getWorkSessionById(@PathVariable("workSessionId") workSessionId: Int): GetWorkSessionResponse {
        RequestLogger.logRequest(logger, "workSessionId=$workSessionId")
        return GetWorkSessionQuery(workSessionId)
            .let { workSessionFacade.getWorkSession(it) }
            .let { GetWorkSessionResponse.from(it) }
    }

    /**
     * When the client sends no page or size, the defaults ask for page 0 with a page size of
     * Int.MAX_VALUE, so a plain request asks for all of the session's elements in one page;
     * request filters are converted to query filters before they reach the facade.
     */
    @GetMapping(value = ["{workSessionId}/elements"], produces = ["application/json"])
    override fun getWorkSessionElements(
        @PathVariable workSessionId: Int,
        @ParameterObject filters: GetWorkSessionElementsRequestFilters,
        @ParameterObject @PageableDefault(value = Int.MAX_VALUE, size = Int.MAX_VALUE, page = 0) pageable: Pageable
    ): GetWorkSessionElementsResponse {
        RequestLogger.logRequest(logger, "workSessionId=$workSessionId filters=$filters pageable=$pageable")
        return GetWorkSessionElementsQuery(workSessionId, filters.toQueryFilters(), pageable)
            .let { workSessionFacade.getWorkSessionElements(it) }
            .let { GetWorkSessionElementsResponse.from(it) }
    }

    /**
     * Uses the same unbounded paging default as getWorkSessionElements, but without a session id,
     * only filters and paging.
     */
    @GetMapping(produces = ["application/json"])
    override fun getWorkSessionListing(
        @ParameterObject filters: GetWorkSessionsRequestFilters,
        @ParameterObject @PageableDefault(value = Int.MAX_VALUE, size = Int.MAX_VALUE, page = 0) pageable: Pageable
    ): GetWorkSessionListingResponse {
        RequestLogger.logRequest(logger, "filters=$filters pageable=$pageable")
        return GetWorkSessionListingQuery(filters.toQueryFilters(), pageable)
            .let { workSessionFacade.getWorkSessionListing(it) }
            .let { GetWorkSessionListingResponse.from(it) }
    }

    /**
     * Spring MVC resolves the Locale from the request and it is handed to toCommand, so the
     * command carries the caller's locale; the facade result is mapped into a list of responses.
     */
    @PostMapping(value = ["publish"], consumes = ["application/json"], produces = ["application/json"])
    override fun publishMultipleWorkSession(
        @RequestBody request: PublishMultipleWorkSessionRequest,
        locale: Locale
    ): List<PublishMultipleWorkSessionResponse> {
        RequestLogger.logRequest(logger, request)
        return request.toCommand(locale)
            .let { workSessionFacade.publishMultipleWorkSession(it) }
            .let { PublishMultipleWorkSessionResponse.from(it) }
    }

    /**
     * Mirrors publishMultipleWorkSession for rejection, with the same locale handling and a list
     * result.
     */
    @PostMapping(value = ["reject"], consumes = ["application/json"], produces = ["application/json"])
    override fun rejectMultipleWorkSession(
        @RequestBody request: RejectMultipleWorkSessionRequest,
        locale: Locale
    ): List<RejectMultipleWorkSessionResponse> {
        RequestLogger.logRequest(logger, request)
        return request.toCommand(locale)
            .let { workSessionFacade.rejectMultipleWorkSession(it) }
            .let { RejectMultipleWorkSessionResponse.from(it) }
    }

    /**
     * profileCode is an optional query parameter, so when it is absent it arrives as null and is
     * put into the request object as null.
     */
    @DeleteMapping(value = ["{workSessionId}/elements/{workSessionElementId}"], produces = ["application/json"])
    override fun removeElementFromWorkSession(
        @PathVariable workSessionId: Int,
        @PathVariable workSessionElementId: Int,
        @RequestParam(required = false) profileCode: String?
    ): RemoveElementFromWorkSessionResponse {
        // The path and query values are first wrapped in a request object, so the log line records
        // all three together, in the same way the body-based handlers log their request.
        val request = RemoveElementFromWorkSessionRequest(workSessionId, workSessionElementId, profileCode)
        RequestLogger.logRequest(logger, request)
        return request.toCommand()
            .let { workSessionFacade.removeElementFromWorkSession(it) }
            .let { RemoveElementFromWorkSessionResponse.from(it) }
    }

    /**
     * Unlike the other handlers, the command is built here without a request type, and the
     * facade's return value goes straight to VerifyWorkSessionCohesionResponse.from.
     */
    @PostMapping(value = ["{workSessionId}/verify-cohesion"], produces = ["application/json"])
    override fun verifyWorkSessionCohesion(@PathVariable workSessionId: Int): VerifyWorkSessionCohesionResponse {
        RequestLogger.logRequest(logger, "workSessionId=$workSessionId")
        val command = VerifyWorkSessionCohesionCommand(workSessionId)
        val status = workSessionFacade.verifyWorkSessionCohesion(command)
        return VerifyWorkSessionCohesionResponse.from(status)
    }

    /**
     * The element's name and type come from the body, while profileCode comes from an optional
     * query parameter; all three form the query sent to getOpenWorkSessionsContainingElement.
     */
    @PostMapping(value = ["concurrent-modification"], produces = ["application/json"])
    override fun hasConcurrentModification(
        @RequestBody request: HasConcurrentModificationRequest,
        @RequestParam(required = false) profileCode: String?
    ): HasConcurrentModificationResponse {
        RequestLogger.logRequest(logger, request)
        return GetOpenWorkSessionsContainingElementQuery(request.name, request.type, profileCode)
            .let { workSessionFacade.getOpenWorkSessionsContainingElement(it) }
            .let { HasConcurrentModificationResponse.from(it) }
    }
}
