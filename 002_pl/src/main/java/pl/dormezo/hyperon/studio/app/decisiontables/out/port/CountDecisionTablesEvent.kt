/*
 * Carries a count request: optional filters on code, tags, regions and an update-time window, plus
 * a nullable profile code.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import java.time.LocalDateTime

class CountDecisionTablesEvent(val filters: Filters, val profileCode: String?) {

    class Filters(
        val code: String? = null,
        val tags: Set<String>? = emptySet(),
        val regions: Set<String>? = emptySet(),
        val updateFrom: LocalDateTime? = null,
        val updateTo: LocalDateTime? = null
    )
}
