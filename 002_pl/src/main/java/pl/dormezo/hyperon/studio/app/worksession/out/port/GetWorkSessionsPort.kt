/*
 * Output port that returns one page of work sessions matching the event's filters.
 */
package pl.dormezo.hyperon.studio.app.worksession.out.port

interface GetWorkSessionsPort {
    fun handle(event: GetWorkSessionsEvent): GetWorkSessionsResult
}
