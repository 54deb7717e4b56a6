/*
 * Holds a set of table codes and an optional profile code, and toEvent hands both unchanged to a
 * new ExportDecisionTableListEvent.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportDecisionTableListEvent

data class ExportDecisionTableListQuery(
    val codes: Set<String>,
    val profileCode: String?
) {
    fun toEvent(): ExportDecisionTableListEvent {
        return ExportDecisionTableListEvent(codes, profileCode)
    }
}
