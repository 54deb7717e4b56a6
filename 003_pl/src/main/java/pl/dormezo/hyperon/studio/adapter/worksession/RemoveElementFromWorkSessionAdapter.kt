/*
 * Removes one element from a work session, only when that session exists and is open. A missing
 * session becomes WorkSessionNotFoundException, and a status other than OPEN becomes
 * ElementNotInOpenSessionStudioException. Otherwise the element is fetched by its id and the
 * session id, then removed under the event's profile code.
 */
package pl.dormezo.hyperon.studio.adapter.worksession

import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.ElementNotInOpenSessionStudioException
import pl.dormezo.hyperon.studio.app.exception.WorkSessionNotFoundException
import pl.dormezo.hyperon.studio.app.worksession.out.port.RemoveElementFromWorkSessionEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.RemoveElementFromWorkSessionPort
import pl.dormezo.hyperon.studio.domain.worksession.vo.WorkSessionId
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus

class RemoveElementFromWorkSessionAdapter(private val workSessionServiceWrapper: WorkSessionServiceWrapper) : RemoveElementFromWorkSessionPort {

    override fun handle(event: RemoveElementFromWorkSessionEvent) {
        // The elvis branch fires only when getWorkSession returns null. Once a session is found,
        // let yields Unit, which is never null, so a found session never reaches the throw.
        workSessionServiceWrapper.getWorkSession(WorkSessionId(event.workSessionId))?.let {
            removeElementInOpenSession(it.status, event)
        } ?: throw WorkSessionNotFoundException(event.workSessionId)
    }

    private fun removeElementInOpenSession(status: WorkSessionStatus, event: RemoveElementFromWorkSessionEvent) {
        if (status != WorkSessionStatus.OPEN) {
            throw ElementNotInOpenSessionStudioException(event.workSessionId, event.workSessionElementId);
        }
        // The element lookup takes the raw session id from the event rather than a WorkSessionId,
        // and its result is passed straight to the removal call.
        workSessionServiceWrapper
                .getWorkSessionElement(event.workSessionElementId, event.workSessionId)
                .let { workSessionServiceWrapper.removeElementFromWorkSession(it, event.profileCode) }
    }

}
