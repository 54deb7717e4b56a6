/*
 * Outbound port that applies an UpdateVersionEvent and returns no result to its caller.
 */
package pl.dormezo.hyperon.studio.app.region.out.port

interface UpdateVersionPort {
  fun handle(event: UpdateVersionEvent)
}
