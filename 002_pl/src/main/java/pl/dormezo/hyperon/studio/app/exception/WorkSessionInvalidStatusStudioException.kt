/*
 * Publish-time error for a work session in an invalid status; it keeps the given exception as its
 * cause and passes the id as the sole parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class WorkSessionInvalidStatusStudioException(
	workSessionId: Int,
	exception: Exception
) : StudioException(
	"Work session with id: $workSessionId publishing interrupted! Invalid work session status.",
	MessageCode.WORK_SESSION_INVALID_STATUS,
	arrayOf(workSessionId),
	exception
)
