package pl.dormezo.hyperon.studio.app.decisiontables.dto

/**
 * The new definition of an opened decision table. A level that already exists carries the code it
 * has now in originalCode (and its new code in code); a new level has no originalCode.
 */
data class UpdateDecisionTableCommand(
    val decisionTable: DecisionTable,
    val profileCode: String?
) {
    data class DecisionTable(
        val code: String,
        val name: String?,
        val description: String?,
        val matchRequired: Boolean,
        val distinct: Boolean,
        val inMemory: Boolean,
        val externalSource: Boolean,
        val input: Input,
        val output: Output,
        val tags: Set<String>?
    )

    data class Input(val levels: List<InputLevel>)

    data class InputLevel(
        val originalCode: String?,
        val code: String,
        val name: String,
        val type: String,
        val index: Int,
        val source: String,
        val matcher: String?,
        val reverseMatcher: Boolean,
        val union: Boolean
    )

    data class Output(
        val levels: List<OutputLevel>,
        val sorts: List<CreateDecisionTableCommand.Sort>
    )

    data class OutputLevel(
        val originalCode: String?,
        val code: String,
        val name: String,
        val type: String,
        val index: Int,
        val blob: Boolean,
        val array: Boolean
    )
}
