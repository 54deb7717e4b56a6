/*
 * An event with no fields that asks for the import snapshot lock to be released.
 */
package pl.dormezo.hyperon.studio.app.snapshot.out.port

class ReleaseImportSnapshotLockEvent
