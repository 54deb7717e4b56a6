/*
 * Outbound contract that takes an AddTimelineEvent; handling returns nothing to the caller.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

interface AddTimelinePort {
    fun handle(event: AddTimelineEvent)
}
