package pl.dormezo.hyperon.studio.app.profiler.dto

/**
 * One cached code group: its code, every cached element and the head elements, as text.
 */
data class GetDecisionTablesCacheStateResult(
    val code: String,
    val all: List<String>,
    val heads: List<String>
)
