/*
 * Outbound port that performs an element removal described by the event, returning nothing.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

interface RemoveElementFromWorkSessionPort {

    fun handle(event: RemoveElementFromWorkSessionEvent)
}
