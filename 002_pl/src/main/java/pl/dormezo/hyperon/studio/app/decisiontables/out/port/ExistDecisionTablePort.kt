/*
 * Outbound contract that reports, as a Boolean, whether the event's code exists.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

interface ExistDecisionTablePort {
    fun handle(event: ExistDecisionTableEvent): Boolean

}
