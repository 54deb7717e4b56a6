/*
 * Signals that another snapshot import holds the lock, and attaches the IMPORT_SNAPSHOT_LOCKED
 * message code to the given cause.
 */
package pl.dormezo.hyperon.studio.adapter.snapshot

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

class ImportSnapshotLockedException(exception: Exception) : StudioException(
    "Currently, a different snapshot is imported. Current action is unavailable until import is complete.",
    MessageCode.IMPORT_SNAPSHOT_LOCKED,
    exception
)
