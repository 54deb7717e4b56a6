/*
 * Gathers the inbound work session operations behind one interface that extends WorkSessionPort.
 * Three reads take a query and return one result object, and a fourth read returns a list. Four
 * operations take command objects to publish, reject, remove an element or check cohesion.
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
import pl.dormezo.hyperon.studio.app.worksession.`in`.port.WorkSessionPort
import pl.dormezo.hyperon.studio.domain.worksession.WorkSessionCohesionStatus

/**
 * Declares nothing new: each member below overrides a WorkSessionPort function with the same
 * parameter and return types, so an implementation of this interface satisfies both types.
 */
interface WorkSessionFacade : WorkSessionPort {

    override fun getWorkSession(query: GetWorkSessionQuery): GetWorkSessionResult

    override fun getWorkSessionElements(query: GetWorkSessionElementsQuery): GetWorkSessionElementsResult

    override fun getWorkSessionListing(query: GetWorkSessionListingQuery): GetWorkSessionListingResult

    override fun publishMultipleWorkSession(command: PublishMultipleWorkSessionCommand): PublishMultipleWorkSessionResult

    override fun rejectMultipleWorkSession(command: RejectMultipleWorkSessionCommand): RejectMultipleWorkSessionResult

    override fun removeElementFromWorkSession(command: RemoveElementFromWorkSessionCommand): RemoveElementFromWorkSessionResult

    /**
     * Returns the domain WorkSessionCohesionStatus itself instead of a result DTO, which is the
     * same type that VerifyWorkSessionCohesionUseCase.handle returns for this command.
     */
    override fun verifyWorkSessionCohesion(command: VerifyWorkSessionCohesionCommand): WorkSessionCohesionStatus

    /**
     * Unlike the other reads, this one yields a list of results rather than one result object.
     */
    override fun getOpenWorkSessionsContainingElement(query: GetOpenWorkSessionsContainingElementQuery): List<GetOpenWorkSessionsContainingElementResult>
}
