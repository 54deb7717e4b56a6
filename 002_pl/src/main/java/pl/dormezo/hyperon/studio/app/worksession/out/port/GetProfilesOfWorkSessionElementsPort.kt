/*
 * Outbound port returning profile codes for the elements of one work session.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

interface GetProfilesOfWorkSessionElementsPort {
  fun handle(event: GetProfilesOfWorkSessionElementsEvent): GetProfilesOfWorkSessionElementsResult
}
