/*
 * Bundles an optional profile code with a set of table codes to extract.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

data class ExtractDecisionTableCommand(
    val profileCode: String?,
    val codes: Set<String>,
)
