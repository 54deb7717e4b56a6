/*
 * Outbound port that resolves a historical-table lookup event into a DecisionTable.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable

interface GetHistoricalDecisionTablePort {
  fun handle(event: GetHistoricalDecisionTableEvent): DecisionTable
}
