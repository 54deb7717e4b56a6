/*
 * Adapts the core WorkSessionService and MppFacade to studio types. It wraps raw session ids as
 * WorkSessionId, maps studio ElementType to core MpElementType, and turns selected core failures
 * into studio exceptions that carry the session or element ids. Most methods are one-line
 * delegations with no state of their own beyond the two injected services. Every public method is
 * open, so the class can be subclassed or proxied per call.
 */
package pl.dormezo.hyperon.studio.adapter.core.worksession

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException as OblevikRuntimeException
import mu.KLogger
import mu.KotlinLogging
import org.springframework.data.domain.Page
import org.springframework.data.domain.Pageable
import pl.dormezo.hyperon.common.exception.HyperonException
import pl.dormezo.hyperon.studio.adapter.common.session.SessionBinder
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.CoreAdapterException
import pl.dormezo.hyperon.studio.app.exception.RemoveWorkSessionElementFailedStudioException
import pl.dormezo.hyperon.studio.app.exception.WorkSessionElementDoesNotExistStudioException
import pl.dormezo.hyperon.studio.app.exception.WorkSessionPublishFailedStudioException
import pl.dormezo.hyperon.studio.app.exception.WorkSessionRejectFailedStudioException
import pl.dormezo.hyperon.studio.common.annotation.OpenForAspect
import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.hyperon.studio.domain.worksession.vo.WorkSessionId
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement
import pl.dormezo.mpp.mp.dao.FindWorkSessionElementsByFilter
import pl.dormezo.mpp.mp.dao.FindWorkSessionsByFilter
import pl.dormezo.mpp.mp.facade.MppFacade
import pl.dormezo.mpp.mp.service.worksession.WorkSessionInvalidStatusException
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService

/**
 * Abstracts used core session service.
 */
@OpenForAspect
open class WorkSessionServiceWrapper(private val workSessionService: WorkSessionService, private val mppFacade: MppFacade) {

    private companion object {
        /**
         * The core reports this value as its workSessionId when no session is open;
         * getWorkSessionId turns it into an exception.
         */
        private const val WORK_SESSION_NOT_OPEN = -1
    }

    val log: KLogger = KotlinLogging.logger {}

    open fun isWorkSessionActive(): Boolean = workSessionService.isActiveSession

    /**
     * Reads workSessionId twice, once to test it and once to wrap it; for example -1 throws
     * CoreAdapterException with INTERNAL_ERROR, while 42 yields WorkSessionId(42).
     */
    open fun getWorkSessionId(): WorkSessionId = if (workSessionService.workSessionId == WORK_SESSION_NOT_OPEN)
        throw CoreAdapterException(
                "WorkSessionId is unavailable!",
                MessageCode.INTERNAL_ERROR
        )
    else WorkSessionId(workSessionService.workSessionId)

    /**
     * Passes true for the same flag that getActiveWorkSession lets the caller choose as
     * createSession.
     */
    open fun getWorkSession(): WorkSession = workSessionService.getWorkSession(true)

    /**
     * The nullable result of the core lookup is returned unchanged.
     */
    open fun getWorkSession(id: WorkSessionId): WorkSession? {
        return workSessionService.get(id.value)
    }

    open fun getOwner(id: WorkSessionId): String? = workSessionService.getOwner(id.value)

    /**
     * Unlike getWorkSession(), the caller decides the createSession flag, which is forwarded as
     * is.
     */
    @SessionBinder(shouldCreateNew = false)
    open fun getActiveWorkSession(createSession: Boolean): WorkSession? {
        return workSessionService.getWorkSession(createSession)
    }

    open fun getWorkSessionElements(id: WorkSessionId, filter: FindWorkSessionElementsByFilter, pageable: Pageable): Page<WorkSessionElement> {
        return workSessionService.findWorkSessionElementsBy(id.value, filter, pageable)
    }

    open fun countWorkSessionElements(id: WorkSessionId): Long {
        return workSessionService.countElementsForWorkSession(id.value)
    }

    open fun getWorkSessionListing(filter: FindWorkSessionsByFilter, pageable: Pageable): Page<WorkSession> {
        return workSessionService.findWorkSessionsBy(filter, pageable)
    }

    /**
     * Only WorkSessionInvalidStatusException is translated; any other failure from
     * publishWorkSessionTx propagates unchanged. A null message becomes "Unknown error" so the
     * studio exception always carries text.
     */
    open fun publishWorkSession(id: Int, description: String?) {
        try {
            workSessionService.publishWorkSessionTx(id, description, null, null)
        } catch (exception: WorkSessionInvalidStatusException) {
            val message = exception.message ?: "Unknown error"
            throw WorkSessionPublishFailedStudioException(id, message, exception)
        }
    }

    /**
     * Same translation as publishWorkSession, applied to the core reject call.
     */
    open fun rejectWorkSession(id: Int, description: String?) {
        try {
            workSessionService.rejectWorkSession(id, description, null)
        } catch (e: WorkSessionInvalidStatusException) {
            val message = e.message ?: "Unknown error"
            throw WorkSessionRejectFailedStudioException(id, message, e)
        }
    }

    open fun removeElementFromWorkSession(workSessionElement: WorkSessionElement, profileCode: String?) {
        removeElementFromSession(workSessionElement, profileCode)
    }

    /**
     * Catches every Throwable from revertSessionElement, Errors included, and hands it to a helper
     * that always throws, so a failed revert never returns normally.
     */
    private fun removeElementFromSession(coreElement: WorkSessionElement, profileCode: String?) {
        try {
            mppFacade.revertSessionElement(coreElement, profileCode)
        } catch (e: Throwable) {
            removeWorkSessionElementFailedStudioException(e, coreElement)
        }
    }

    /**
     * Loads all elements of the session and scans them in order; the first element whose id
     * matches wins, and no match throws WorkSessionElementDoesNotExistStudioException naming both
     * ids.
     */
    open fun getWorkSessionElement(workSessionElementId: Int, workSessionId: Int): WorkSessionElement {
        return workSessionService.getElementsForWorkSession(workSessionId)
                .firstOrNull { getWorkSessionElementId(it) == workSessionElementId } ?: throw WorkSessionElementDoesNotExistStudioException(workSessionElementId, workSessionId)
    }

    private fun getWorkSessionElementId(element: WorkSessionElement) = element.id

    open fun getWorkSessionElement(id: Int, type: ElementType): WorkSessionElement? {
        // The exhaustive when maps DECISION_TABLE to PARAMETER, FUNCTION to FUNCTION and DOMAIN to
        // DOMAIN_OBJECT; adding an ElementType value stops compilation here until it is mapped.
        // The local type shadows the parameter.
        val type = when (type) {
            ElementType.DECISION_TABLE -> MpElementType.PARAMETER
            ElementType.FUNCTION -> MpElementType.FUNCTION
            ElementType.DOMAIN -> MpElementType.DOMAIN_OBJECT
        }
        return workSessionService.findElement(type, id)
    }

    open fun getOpenSessionWithElementsInVersion(regionVersionId: Int): List<String> {
        return workSessionService.getOpenSessionWithElementsInVersion(regionVersionId)
    }

    /**
     * A null result and null entries are both dropped and duplicates collapse, so ["A", null, "A"]
     * becomes {"A"} and null becomes an empty set.
     */
    open fun findProfilesForSession(workSessionId: WorkSessionId): Set<String> =
        workSessionService.findProfilesForSession(workSessionId.value)?.filterNotNull().orEmpty().toSet()


    /**
     * A null regionVersionId is forwarded to the core as is.
     */
    open fun getAllOpenSessionContainingElement(name: String, type: MpElementType, regionVersionId: Int?): List<WorkSession> {
        return workSessionService.getAllOpenWorkSessions(name, type, regionVersionId)
    }

    /**
     * Always throws, keeping the original throwable as cause; for example
     * IllegalStateException("boom") for element 7 in session 3 gives "Cannot remove work session
     * element 7 from work session 3. Caused by: boom".
     */
    private fun removeWorkSessionElementFailedStudioException(throwable: Throwable, coreElement: WorkSessionElement) {
        // A Oblevik or Hyperon exception always gets the detailed text, even when its message is
        // null and prints as "null"; only another throwable with no message gets "Unknown error".
        val message =  if (throwable is OblevikRuntimeException || throwable is HyperonException || throwable.message != null) {
            "Cannot remove work session element ${coreElement.elementId} from work session ${coreElement.sessionId}. Caused by: ${throwable.message}"
        } else  {
            "Unknown error"
        }

        throw RemoveWorkSessionElementFailedStudioException(coreElement.elementId, coreElement.sessionId, message, throwable)
    }

}
