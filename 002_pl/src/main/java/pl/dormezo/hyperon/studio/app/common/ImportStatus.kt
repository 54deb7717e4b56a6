/*
 * Lists the four statuses an import can report.
 */
package pl.dormezo.hyperon.studio.app.common

enum class ImportStatus {

    INFO,
    SKIP,
    WARNING,
    ERROR
}
