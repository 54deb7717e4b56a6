/*
 * Not-found error for a work session id; both constructors build the same message and single
 * parameter, and the second one also attaches a cause.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class WorkSessionNotFoundException : StudioResourceNotFoundException {

	constructor(workSessionId: Int) : super(
			"Work session with id: $workSessionId not found!",
			MessageCode.WORK_SESSION_NOT_FOUND,
			arrayOf(workSessionId)
	)

	constructor(workSessionId: Int, cause: Exception) : super(
			"Work session with id: $workSessionId not found!",
			MessageCode.WORK_SESSION_NOT_FOUND,
			arrayOf(workSessionId),
			cause
	)
}
