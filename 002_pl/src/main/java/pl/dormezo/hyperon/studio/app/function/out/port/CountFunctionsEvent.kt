/*
 * Carries function filters and an optional profile code for a count request.
 */
package pl.dormezo.hyperon.studio.app.function.out.port

import java.time.LocalDateTime

data class CountFunctionsEvent(
    val filters: Filters,
    val profileCode: String?,
) {
    /**
     * Filters is a plain class, so event equality compares Filters by reference. Tags and regions
     * default to empty sets, and the other filters default to null.
     */
    class Filters(
        val code: String? = null,
        val tags: Set<String>? = emptySet(),
        val regions: Set<String>? = emptySet(),
        val updateFrom: LocalDateTime? = null,
        val updateTo: LocalDateTime? = null,
        val types: Set<String>? = null,
    )
}
