/*
 * Outbound contract that takes a DeleteVersionEvent; handling returns nothing to the caller.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

interface DeleteVersionPort {
    fun handle(event: DeleteVersionEvent)
}
