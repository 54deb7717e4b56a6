/*
 * Data class bundling a decision table code, a delimiter and an optional profile code for export,
 * compared by all three.
 */
package pl.dormezo.hyperon.studio.app.matrix.dto

data class ExportMatrixCommand(
    val decisionTableCode: String,
    val delimiter: String,
    val profileCode: String?
)
