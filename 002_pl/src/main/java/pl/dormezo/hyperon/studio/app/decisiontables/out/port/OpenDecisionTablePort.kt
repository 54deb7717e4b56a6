/*
 * Outbound port that opens a decision table from an event and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

interface OpenDecisionTablePort {
  fun handle(event: OpenDecisionTableEvent)
}
