/*
 * Implements the work session facade by routing each query or command to one dedicated use case
 * and handing its result straight back. Eight use cases come in through the constructor, one per
 * operation, and each override calls only its own handler, once. The facade holds no state of its
 * own and adds no checks, mapping or error handling, so any exception from a use case reaches the
 * caller unchanged. Calls may come in any order, because whatever ordering or consistency rules
 * apply live in the use cases.
 */
package pl.dormezo.hyperon.studio.app.worksession.usecases

import pl.dormezo.hyperon.studio.app.worksession.dto.GetOpenWorkSessionsContainingElementQuery
import pl.dormezo.hyperon.studio.app.worksession.dto.GetOpenWorkSessionsContainingElementResult
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionElementsQuery
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionElementsResult
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionListingQuery
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionListingResult
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionQuery
import pl.dormezo.hyperon.studio.app.worksession.dto.GetWorkSessionResult
import pl.dormezo.hyperon.studio.app.worksession.dto.PublishMultipleWorkSessionCommand
import pl.dormezo.hyperon.studio.app.worksession.dto.PublishMultipleWorkSessionResult
import pl.dormezo.hyperon.studio.app.worksession.dto.RejectMultipleWorkSessionCommand
import pl.dormezo.hyperon.studio.app.worksession.dto.RejectMultipleWorkSessionResult
import pl.dormezo.hyperon.studio.app.worksession.dto.RemoveElementFromWorkSessionCommand
import pl.dormezo.hyperon.studio.app.worksession.dto.RemoveElementFromWorkSessionResult
import pl.dormezo.hyperon.studio.app.worksession.dto.VerifyWorkSessionCohesionCommand
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionCohesionStatus

/**
 * Every dependency is required and fixed at construction, so wiring must supply all eight use
 * cases even if a caller uses only one operation.
 */
class DefaultWorkSessionFacade(
    private val getWorkSessionUseCase: GetWorkSessionUseCase,
    private val getWorkSessionElementsUseCase: GetWorkSessionElementsUseCase,
    private val getWorkSessionListingUseCase: GetWorkSessionListingUseCase,
    private val publishMultipleWorkSessionUseCase: PublishMultipleWorkSessionUseCase,
    private val rejectMultipleWorkSessionUseCase: RejectMultipleWorkSessionUseCase,
    private val removeElementFromWorkSessionUseCase: RemoveElementFromWorkSessionUseCase,
    private val verifyWorkSessionCohesionUseCase: VerifyWorkSessionCohesionUseCase,
    private val getOpenWorkSessionsContainingElementUseCase: GetOpenWorkSessionsContainingElementUseCase
): WorkSessionFacade {
    override fun getWorkSession(query: GetWorkSessionQuery): GetWorkSessionResult {
        return getWorkSessionUseCase.handle(query)
    }

    override fun getWorkSessionElements(query: GetWorkSessionElementsQuery): GetWorkSessionElementsResult {
        return getWorkSessionElementsUseCase.handle(query)
    }

    override fun getWorkSessionListing(query: GetWorkSessionListingQuery): GetWorkSessionListingResult {
        return getWorkSessionListingUseCase.handle(query)
    }

    /**
     * The whole multi-session command goes to the use case in one call, and the facade does not
     * split it per session.
     */
    override fun publishMultipleWorkSession(command: PublishMultipleWorkSessionCommand): PublishMultipleWorkSessionResult {
        return publishMultipleWorkSessionUseCase.handle(command)
    }

    override fun rejectMultipleWorkSession(command: RejectMultipleWorkSessionCommand): RejectMultipleWorkSessionResult {
        return rejectMultipleWorkSessionUseCase.handle(command)
    }

    override fun removeElementFromWorkSession(command: RemoveElementFromWorkSessionCommand): RemoveElementFromWorkSessionResult {
        return removeElementFromWorkSessionUseCase.handle(command)
    }

    /**
     * Unlike the other commands, this one returns the domain cohesion status directly rather than
     * a result DTO.
     */
    override fun verifyWorkSessionCohesion(command: VerifyWorkSessionCohesionCommand): WorkSessionCohesionStatus {
        return verifyWorkSessionCohesionUseCase.handle(command)
    }

    /**
     * The facade returns the use case's list as is, without filtering or sorting it.
     */
    override fun getOpenWorkSessionsContainingElement(query: GetOpenWorkSessionsContainingElementQuery): List<GetOpenWorkSessionsContainingElementResult> {
        return getOpenWorkSessionsContainingElementUseCase.handle(query)
    }
}
