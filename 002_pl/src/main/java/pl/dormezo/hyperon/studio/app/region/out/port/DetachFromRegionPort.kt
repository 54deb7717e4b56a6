/*
 * Outbound contract that takes a DetachFromRegionEvent; handling returns nothing to the caller.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

interface DetachFromRegionPort {
    fun handle(event: DetachFromRegionEvent)
}
