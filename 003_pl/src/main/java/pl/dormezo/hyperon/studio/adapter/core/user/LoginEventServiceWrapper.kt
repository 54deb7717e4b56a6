/*
 * Adapts the studio's login event type to the security module's service. Reads pass through
 * unchanged, and on save the event type is translated by name.
 */
package pl.dormezo.hyperon.studio.adapter.core.user

import pl.dormezo.hyperon.common.security.LoginEventService
import pl.dormezo.hyperon.common.security.domain.LoginEvent
import pl.dormezo.hyperon.common.security.dto.SystemUser
import pl.dormezo.hyperon.studio.app.user.out.port.LoginEventType

class LoginEventServiceWrapper(private val loginEventService: LoginEventService) {
    fun getLoginEvents(userId: Int): List<LoginEvent> {
        return loginEventService.getLoginEvents(userId)
    }

    fun saveLoginEvent(user: SystemUser, type: LoginEventType) {
        // valueOf throws IllegalArgumentException when LoginEvent.Type has no constant with the
        // same name as the given type.
        loginEventService.saveLoginEvent(user, LoginEvent.Type.valueOf(type.name))
    }
}
