/*
 * Records a login event for a user found by login. When no user has that login, nothing is saved
 * and no error is raised.
 */
package pl.dormezo.hyperon.studio.adapter.user

import pl.dormezo.hyperon.studio.adapter.core.user.LoginEventServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.app.user.out.port.CreateLoginEvent
import pl.dormezo.hyperon.studio.app.user.out.port.CreateLoginEventPort

class CreateLoginEventAdapter(
    private val userManagementServiceWrapper: UserManagementServiceWrapper,
    private val loginEventServiceWrapper: LoginEventServiceWrapper
) : CreateLoginEventPort {

    override fun handle(event: CreateLoginEvent) {
        // The safe call with also stores the event against the looked-up user object, together
        // with the event type.
        userManagementServiceWrapper.findByLogin(event.userLogin)
            ?.also { loginEventServiceWrapper.saveLoginEvent(it, event.type) }
    }
}
