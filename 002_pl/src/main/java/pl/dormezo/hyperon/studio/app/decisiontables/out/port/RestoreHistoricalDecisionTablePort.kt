/*
 * Outbound port that restores a decision table from history and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

interface RestoreHistoricalDecisionTablePort {
  fun handle(event: RestoreHistoricalDecisionTableEvent)
}
