package pl.dormezo.hyperon.studio.app.snapshot.dto

/**
 * Outcome of importing one part of a snapshot: the importer's statuses, and PUBLISHED for a part
 * whose changes were committed as well.
 */
enum class ImportStatus {
    OK,
    SKIP,
    WARNING,
    ERROR,
    PUBLISHED
}
