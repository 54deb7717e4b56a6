package pl.dormezo.hyperon.studio.app.snapshot.dto

/**
 * The snapshot archive, read into memory.
 */
class ExportSnapshotResult(val bytes: ByteArray)
