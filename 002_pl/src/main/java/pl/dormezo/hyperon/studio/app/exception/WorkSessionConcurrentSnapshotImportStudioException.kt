/*
 * Publish-time error for a work session while a snapshot import runs; it carries only the id and
 * no cause.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode

class WorkSessionConcurrentSnapshotImportStudioException(workSessionId: Int) : StudioException(
	"Work session with id: $workSessionId publishing interrupted! Currently, a snapshot is imported.",
	MessageCode.WORK_SESSION_CONCURRENT_SNAPSHOT_IMPORT,
	arrayOf(workSessionId)
)
