/*
 * Outbound port that consumes a deletion event and returns no result.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

interface DeleteDecisionTablePort {

    fun handle(event: DeleteDecisionTableEvent)
}
