/*
 * Wraps the status of releasing the snapshot import lock as the MVC reply; from copies it over
 * unchanged.
 */
package pl.dormezo.hyperon.studio.app.snapshot.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.snapshot.dto.ReleaseSnapshotImportLockResult

data class ReleaseSnapshotImportLockResponse(val status: Status) {
    companion object {
        fun from(result: ReleaseSnapshotImportLockResult) = ReleaseSnapshotImportLockResponse(result.status)
    }
}
