/*
 * Pairs the code of the source table with the code for the copy, plus an optional profile code.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

data class DuplicateDecisionTableCommand(
    val originCode: String,
    val code: String,
    val profileCode: String?
)
