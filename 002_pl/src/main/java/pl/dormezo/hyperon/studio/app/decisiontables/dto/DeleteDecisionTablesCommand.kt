/*
 * Holds the table codes to delete as a set, so repeated codes collapse, plus an optional profile
 * code.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

data class DeleteDecisionTablesCommand(
    val codes: Set<String>,
    val profileCode: String?
)
