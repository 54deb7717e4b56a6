/*
 * Outbound contract that returns the history entries, as a list, for the event's table code.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableHistoryElement

interface GetDecisionTableHistoryPort {
    fun handle(event: GetDecisionTableHistoryEvent): List<DecisionTableHistoryElement>
}
