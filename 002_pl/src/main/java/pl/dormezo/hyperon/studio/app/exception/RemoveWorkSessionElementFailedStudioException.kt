package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

/**
 * An element could not be removed (reverted) from its work session.
 */
class RemoveWorkSessionElementFailedStudioException(
	elementId: Int,
	workSessionId: Int,
	reason: String,
	cause: Throwable
) : StudioException(
	reason,
	MessageCode.REMOVE_WORK_SESSION_ELEMENT_FAILED,
	arrayOf(elementId, workSessionId, reason),
	cause
)
