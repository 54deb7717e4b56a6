/*
 * Outbound port returning one filtered page of a work session's elements.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

interface GetWorkSessionElementsPort {
  fun handle(event: GetWorkSessionElementsEvent): GetWorkSessionElementsResult
}
