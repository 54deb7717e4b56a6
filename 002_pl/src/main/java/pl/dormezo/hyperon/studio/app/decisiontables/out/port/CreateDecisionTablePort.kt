/*
 * Outbound port that receives the mapped creation event and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

interface CreateDecisionTablePort {

    fun handle(event: CreateDecisionTableEvent)
}
