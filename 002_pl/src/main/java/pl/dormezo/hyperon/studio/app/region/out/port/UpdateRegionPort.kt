/*
 * Outbound port that applies an UpdateRegionEvent and returns no result to its caller.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

interface UpdateRegionPort {
  fun handle(event: UpdateRegionEvent)
}
