/*
 * Outbound contract that takes a CreateRegionEvent; handling returns nothing to the caller.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

interface CreateRegionPort {
    fun handle(event: CreateRegionEvent)
}
