/*
 * Carries a new decision-table definition into the create use case, together with the profile it
 * is created in. The definition covers the table flags, input levels with their matchers, and
 * output levels with their sorts. It also covers alias settings, tags and the dictionary flag.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

/**
 * A new decision table, or a dictionary (a user-defined type) when dictionary is set, in the
 * given profile.
 */
data class CreateDecisionTableCommand(
    val decisionTable: DecisionTable,
    val profileCode: String
) {
    /**
     * tags may be null as well as empty, while aliasNames is always a list.
     */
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
        val alias: Boolean,
        val masterName: String?,
        val aliasNames: List<String>,
        val tags: Set<String>?,
        val dictionary: Boolean
    )

    data class Input(val levels: List<InputLevel>)

    data class InputLevel(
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
        val sorts: List<Sort>
    )

    data class OutputLevel(
        val code: String,
        val name: String,
        val type: String,
        val index: Int,
        val blob: Boolean,
        val array: Boolean
    )

    /**
     * Each sort refers to an output level by its code; the update command reuses this type for its
     * sorts.
     */
    data class Sort(
        val order: Int,
        val outputLevelCode: String,
        val orderDirection: String,
        val language: String?,
        val sensitive: Boolean,
        val alphanumeric: Boolean
    )
}
