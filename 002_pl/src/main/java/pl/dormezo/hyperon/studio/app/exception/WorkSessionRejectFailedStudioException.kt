package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

/**
 * The work session could not be rejected, e.g. because its status no longer allows it.
 */
class WorkSessionRejectFailedStudioException(
	workSessionId: Int,
	reason: String,
	cause: Throwable
) : StudioException(
	"Work session with id: $workSessionId could not be rejected: $reason",
	MessageCode.WORK_SESSION_REJECT_FAILED,
	arrayOf(workSessionId, reason),
	cause
)
