/*
 * Outbound port returning how many elements a given work session holds.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

interface GetWorkSessionElementsCountPort {
  fun handle(event: GetWorkSessionElementsCountEvent): GetWorkSessionElementsCountResult
}
