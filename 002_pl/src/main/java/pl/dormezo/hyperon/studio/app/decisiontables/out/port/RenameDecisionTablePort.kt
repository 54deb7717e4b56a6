/*
 * Outbound port that applies a rename event and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

interface RenameDecisionTablePort {
  fun handle(event: RenameDecisionTableEvent)
}
