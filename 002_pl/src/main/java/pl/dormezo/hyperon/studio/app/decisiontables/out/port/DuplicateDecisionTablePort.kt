/*
 * Outbound contract that carries out the copy described by the event and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

interface DuplicateDecisionTablePort {

    fun handle(event: DuplicateDecisionTableEvent);
}
