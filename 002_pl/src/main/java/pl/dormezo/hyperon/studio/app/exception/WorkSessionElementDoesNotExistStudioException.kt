/*
 * Not-found error for an element id missing from a given work session; the parameters are the
 * element id, then the work session id.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class WorkSessionElementDoesNotExistStudioException(workSessionElementId: Int, workSessionId: Int) :
	StudioResourceNotFoundException(
		"Work session element $workSessionElementId does not exist in work session $workSessionId.",
		MessageCode.WORK_SESSION_ELEMENT_DOES_NOT_EXIST,
		arrayOf(workSessionElementId, workSessionId))
