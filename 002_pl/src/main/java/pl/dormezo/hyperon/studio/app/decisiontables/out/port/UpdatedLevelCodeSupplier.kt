package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.app.decisiontables.dto.UpdateDecisionTableCommand

/**
 * Tells, for a level code as stored now, whether the update keeps that level and under which code.
 * Codes of levels that the update does not keep, and of new levels, are returned as given.
 */
class UpdatedLevelCodeSupplier(
    private val inputCodes: Map<String, String>,
    private val outputCodes: Map<String, String>
) {
    fun isInputUpdated(code: String): Boolean = inputCodes.containsKey(code)

    fun isOutputUpdated(code: String): Boolean = outputCodes.containsKey(code)

    fun getInputCode(code: String): String = inputCodes[code] ?: code

    fun getOutputCode(code: String): String = outputCodes[code] ?: code

    companion object {
        fun from(decisionTable: UpdateDecisionTableCommand.DecisionTable) = UpdatedLevelCodeSupplier(
            decisionTable.input.levels
                .mapNotNull { level -> level.originalCode?.let { it to level.code } }
                .toMap(),
            decisionTable.output.levels
                .mapNotNull { level -> level.originalCode?.let { it to level.code } }
                .toMap()
        )
    }
}
