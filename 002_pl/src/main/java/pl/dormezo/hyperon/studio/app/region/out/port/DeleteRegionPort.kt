/*
 * Outbound contract that takes a DeleteRegionEvent; handling returns nothing to the caller.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

interface DeleteRegionPort {
    fun handle(event: DeleteRegionEvent)
}
