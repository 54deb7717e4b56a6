/*
 * Signals a work session element that is not in an open session. The params hold the session id
 * first and then the element id, so session 7 and element 42 give [7, 42].
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class ElementNotInOpenSessionStudioException(workSessionId: Int, workSessionElementId: Int) :
    StudioException(
    "Element with id: $workSessionElementId in work session with id: $workSessionId is not in open session",
    MessageCode.WORK_SESSION_ELEMENT_IS_NOT_IN_OPEN,
    params = arrayOf(workSessionId, workSessionElementId)
)
