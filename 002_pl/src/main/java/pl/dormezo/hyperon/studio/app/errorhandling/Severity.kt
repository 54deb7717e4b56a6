/*
 * Severity levels that a MessageCode carries, which the base error log line records.
 */
package pl.dormezo.hyperon.studio.app.errorhandling

enum class Severity {
    ERROR,
    INFO,
    VALIDATION_ERROR
}
