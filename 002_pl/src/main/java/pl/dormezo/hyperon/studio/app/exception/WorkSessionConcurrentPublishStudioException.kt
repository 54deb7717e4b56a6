/*
 * Wraps the given exception as the cause when a concurrent publish of a work session is detected;
 * the work session id is the only parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class WorkSessionConcurrentPublishStudioException(
	workSessionId: Int,
	exception: Exception
) : StudioException(
	"Work session with id: $workSessionId publishing interrupted! Concurrent publishing detected!",
	MessageCode.WORK_SESSION_CONCURRENT_PUBLISH,
	arrayOf(workSessionId),
	exception
)
