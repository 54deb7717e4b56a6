/*
 * Outbound contract that builds a DecisionTableXlsx for the history entry named by the event's id
 * and code.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTableXlsx

interface ExportHistoricalDecisionTablePort {
    fun handle(event: ExportHistoricalDecisionTableEvent): DecisionTableXlsx
}
