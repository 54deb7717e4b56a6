/*
 * Outbound contract that takes a DeleteTimelineEvent; handling returns nothing to the caller.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

interface DeleteTimelinePort {
    fun handle(event: DeleteTimelineEvent)
}
