/*
 * Declares the inbound operations on work sessions: queries for a single session, its elements and
 * a listing, and commands that publish or reject several sessions at once, remove one element, or
 * check cohesion. Each operation takes one query or command object and returns one result object,
 * so a caller builds the DTO, calls the method and reads the paired result type. No shared state
 * or call order is fixed here; both come from whatever implements the interface.
 */
package pl.dormezo.hyperon.studio.app.worksession.`in`.port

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

interface WorkSessionPort {

  fun getWorkSession(query: GetWorkSessionQuery): GetWorkSessionResult

  fun getWorkSessionElements(query: GetWorkSessionElementsQuery): GetWorkSessionElementsResult

  fun getWorkSessionListing(query: GetWorkSessionListingQuery): GetWorkSessionListingResult

  /**
   * Takes one command covering several sessions and returns one combined result rather than one
   * result per session.
   */
  fun publishMultipleWorkSession(command: PublishMultipleWorkSessionCommand): PublishMultipleWorkSessionResult

  fun rejectMultipleWorkSession(command: RejectMultipleWorkSessionCommand): RejectMultipleWorkSessionResult

  fun removeElementFromWorkSession(command: RemoveElementFromWorkSessionCommand): RemoveElementFromWorkSessionResult

  fun verifyWorkSessionCohesion(command: VerifyWorkSessionCohesionCommand): WorkSessionCohesionStatus

  /**
   * Returns a list with one result per matching open session, so an element held by no open
   * session gives an empty list.
   */
  fun getOpenWorkSessionsContainingElement(query: GetOpenWorkSessionsContainingElementQuery): List<GetOpenWorkSessionsContainingElementResult>

}
