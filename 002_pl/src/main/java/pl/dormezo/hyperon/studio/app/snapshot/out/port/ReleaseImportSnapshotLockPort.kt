/*
 * Outbound port that releases the import snapshot lock and returns nothing to its caller.
 */
package pl.dormezo.hyperon.studio.app.snapshot.out.port

interface ReleaseImportSnapshotLockPort {
    fun handle(event: ReleaseImportSnapshotLockEvent)
}
