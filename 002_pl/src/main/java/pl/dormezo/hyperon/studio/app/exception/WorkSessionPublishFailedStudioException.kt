package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

/**
 * The work session could not be published, e.g. because its status no longer allows it.
 */
class WorkSessionPublishFailedStudioException(
	workSessionId: Int,
	reason: String,
	cause: Throwable
) : StudioException(
	"Work session with id: $workSessionId could not be published: $reason",
	MessageCode.WORK_SESSION_PUBLISH_FAILED,
	arrayOf(workSessionId, reason),
	cause
)
