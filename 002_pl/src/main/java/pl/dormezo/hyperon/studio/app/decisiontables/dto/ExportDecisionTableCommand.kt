/*
 * Carries one table code and an optional profile code, and toEvent passes both unchanged into a
 * new ExportDecisionTableEvent.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.dto

import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportDecisionTableEvent

class ExportDecisionTableCommand(
    val code: String,
    val profileCode: String?
) {
    fun toEvent(): ExportDecisionTableEvent {
        return ExportDecisionTableEvent(code, profileCode)
    }
}
