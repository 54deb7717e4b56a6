/*
 * Outbound port that takes an ImportRegionEvent and returns nothing to its caller.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

interface ImportRegionPort {
  fun handle(event: ImportRegionEvent)
}
