package pl.dormezo.hyperon.studio.app.decisiontables.dto

import pl.dormezo.hyperon.studio.app.decisiontables.out.port.ExportDecisionTableListEvent

data class ExportDecisionTableListQuery(
    val codes: Set<String>
) {
    /**
     * This query has no profileCode, so the event gets only the codes.
     */
    fun toEvent(): ExportDecisionTableListEvent {
        return ExportDecisionTableListEvent(codes)
    }
}
