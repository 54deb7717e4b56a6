/*
 * Outbound contract that takes a CloneVersionEvent; handling returns nothing to the caller.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

interface CloneVersionPort {
    fun handle(event: CloneVersionEvent)
}
