/*
 * Wraps one directory path as the result of exporting a list of tables.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

import java.nio.file.Path

data class ExportDecisionTableListResult(
    val directory: Path,
)
