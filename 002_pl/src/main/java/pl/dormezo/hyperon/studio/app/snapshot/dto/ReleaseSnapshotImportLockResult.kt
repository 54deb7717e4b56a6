/*
 * Result of releasing the snapshot import lock, holding only a status.
 */
package pl.dormezo.hyperon.studio.app.snapshot.dto

import pl.dormezo.hyperon.studio.app.common.Status

data class ReleaseSnapshotImportLockResult(val status: Status)
