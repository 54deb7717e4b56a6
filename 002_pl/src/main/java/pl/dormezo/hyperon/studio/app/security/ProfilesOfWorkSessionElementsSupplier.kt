/*
 * Supplies, each time it is invoked, the profile codes of the elements in one work session. It
 * does this by sending an event through the facade's port.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.worksession.out.port.GetProfilesOfWorkSessionElementsEvent
import pl.dormezo.hyperon.studio.domain.worksession.vo.WorkSessionId

class ProfilesOfWorkSessionElementsSupplier(
    private val workSessionId: Int,
    private val facade: AuthorizationFacade
) : () -> Set<String> {

    override fun invoke(): Set<String> {
        val event = GetProfilesOfWorkSessionElementsEvent(WorkSessionId(workSessionId))
        // Nothing is cached, so every invocation calls the port again.
        return facade.getProfilesOfWorkSessionElementsPort.handle(event).profileCodes
    }

}
