/*
 * Publish-time error for a work session holding changes to elements that cannot be rebased; only
 * the id is passed as a parameter.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class WorkSessionRebaseImpossibleStudioException(workSessionId: Int) : StudioException(
	"Work session with id: $workSessionId publishing interrupted! Work session contains changes of elements for which rebase is impossible.",
	MessageCode.WORK_SESSION_REBASE_IMPOSSIBLE,
	arrayOf(workSessionId)
)
