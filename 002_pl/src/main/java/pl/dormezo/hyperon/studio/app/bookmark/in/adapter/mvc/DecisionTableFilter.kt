/*
 * Holds a decision table code plus level value pairs, empty by default.
 */
package pl.dormezo.hyperon.studio.app.bookmark.`in`.adapter.mvc

class DecisionTableFilter(val code: String, val levelValues: List<LevelValue> = emptyList()) {
    data class LevelValue(val value: String, val code: String)
}
