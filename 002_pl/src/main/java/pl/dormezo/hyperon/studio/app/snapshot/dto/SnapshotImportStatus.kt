package pl.dormezo.hyperon.studio.app.snapshot.dto

/**
 * Overall outcome of a snapshot import: ERROR when it failed or any element failed, WARNING when
 * any element has a warning, OK otherwise.
 */
enum class SnapshotImportStatus {
    OK,
    SKIP,
    WARNING,
    ERROR
}
