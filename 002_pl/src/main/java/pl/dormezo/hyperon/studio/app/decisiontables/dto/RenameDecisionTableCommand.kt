package pl.dormezo.hyperon.studio.app.decisiontables.dto

/**
 * Renames the decision table oldCode to code.
 */
data class RenameDecisionTableCommand(
    val oldCode: String,
    val code: String,
    val profileCode: String?
)
