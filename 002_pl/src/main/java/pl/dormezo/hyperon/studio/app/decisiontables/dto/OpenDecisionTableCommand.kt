/*
 * Opens a decision table by code; the profile may be null.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

data class OpenDecisionTableCommand(
    val code: String,
    val profileCode: String?
)
