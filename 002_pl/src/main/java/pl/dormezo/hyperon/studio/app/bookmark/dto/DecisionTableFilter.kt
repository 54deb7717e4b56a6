package pl.dormezo.hyperon.studio.app.bookmark.dto

/**
 * Opens one decision table with some of its input levels set to values. The stored bookmark
 * filter calls the table code parameterName.
 */
data class DecisionTableFilter(val code: String, val levelValues: List<LevelValue> = emptyList()) {
    data class LevelValue(val value: String, val code: String)

    val parameterName: String get() = code

    companion object {
        operator fun invoke(parameterName: String, levelValues: List<LevelValue>) =
            DecisionTableFilter(code = parameterName, levelValues = levelValues)
    }
}
