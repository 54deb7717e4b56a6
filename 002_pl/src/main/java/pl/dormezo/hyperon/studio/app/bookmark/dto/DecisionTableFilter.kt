package pl.dormezo.hyperon.studio.app.bookmark.dto

/**
 * Opens one decision table with some of its input levels set to values.
 */
data class DecisionTableFilter(val code: String, val levelValues: List<LevelValue> = emptyList()) {
    data class LevelValue(val value: String, val code: String)
}
