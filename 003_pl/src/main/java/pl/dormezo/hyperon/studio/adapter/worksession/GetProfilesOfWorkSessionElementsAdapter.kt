/*
 * Looks up the profiles for the session whose id comes in the event, through the work-session
 * wrapper, and wraps the returned value unchanged in a GetProfilesOfWorkSessionElementsResult.
 */
package pl.dormezo.hyperon.studio.adapter.worksession

import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetProfilesOfWorkSessionElementsEvent
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetProfilesOfWorkSessionElementsPort
import pl.dormezo.hyperon.studio.app.worksession.out.port.GetProfilesOfWorkSessionElementsResult

class GetProfilesOfWorkSessionElementsAdapter(
    private val workSessionServiceWrapper: WorkSessionServiceWrapper
) : GetProfilesOfWorkSessionElementsPort {

    /**
     * No check that the session exists is made here, so the outcome for an unknown id is whatever
     * the wrapper returns.
     */
    override fun handle(event: GetProfilesOfWorkSessionElementsEvent): GetProfilesOfWorkSessionElementsResult =
        GetProfilesOfWorkSessionElementsResult(workSessionServiceWrapper.findProfilesForSession(event.id))
}
