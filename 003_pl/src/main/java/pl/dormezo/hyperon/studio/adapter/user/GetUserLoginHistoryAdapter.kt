/*
 * Builds a user's login history. The login is resolved to a user, that user's login events are
 * fetched by id, and each event becomes a UserHistoryEvent holding a local date-time and the
 * result's text.
 */
package pl.dormezo.hyperon.studio.adapter.user

import pl.dormezo.hyperon.common.security.domain.LoginEvent
import pl.dormezo.hyperon.studio.adapter.core.user.LoginEventServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.exception.UserNotFoundException
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserLoginHistoryEvent
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserLoginHistoryPort
import pl.dormezo.hyperon.studio.common.util.toLocalDateTime
import pl.dormezo.hyperon.studio.domain.user.UserHistoryEvent

class GetUserLoginHistoryAdapter(
    private val userManagementServiceWrapper: UserManagementServiceWrapper,
    private val loginEventServiceWrapper: LoginEventServiceWrapper
) : GetUserLoginHistoryPort {
    /**
     * The throw is reached when findByLogin returns null. A user with no login events passes
     * through as an empty history, not an error.
     */
    override fun handle(event: GetUserLoginHistoryEvent) =
        userManagementServiceWrapper.findByLogin(event.userLogin)
            ?.let { user -> loginEventServiceWrapper.getLoginEvents(user.id) }
            ?.map { it.toUserHistoryEvent() }
            ?: throw UserNotFoundException(event.userLogin)

    private fun LoginEvent.toUserHistoryEvent() = UserHistoryEvent(this.date.toLocalDateTime(), this.result.toString())
}
