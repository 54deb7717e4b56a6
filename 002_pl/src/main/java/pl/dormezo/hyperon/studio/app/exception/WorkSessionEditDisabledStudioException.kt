/*
 * Publish-time error when region versions block editing; versions are joined with ", ", e.g. 1 and
 * 2 become "1, 2", in both the message and the second parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class WorkSessionEditDisabledStudioException(workSessionId: Int, versions: List<String>) : StudioException(
	"Work session with id: $workSessionId publishing interrupted! Editing is blocked for following versions of regions: ${versions.joinToString(", ")}.",
	MessageCode.WORK_SESSION_EDIT_DISABLED,
	arrayOf(workSessionId, versions.joinToString(", "))
)
