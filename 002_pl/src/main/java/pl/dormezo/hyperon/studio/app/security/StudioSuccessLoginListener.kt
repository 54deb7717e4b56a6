/*
 * On each successful authentication, this records a SUCCESS login event for the user's login
 * through the port and then logs it.
 */
package pl.dormezo.hyperon.studio.app.security

import mu.KotlinLogging
import org.springframework.context.ApplicationListener
import org.springframework.security.authentication.event.AuthenticationSuccessEvent
import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails
import pl.dormezo.hyperon.studio.app.user.out.port.CreateLoginEvent
import pl.dormezo.hyperon.studio.app.user.out.port.CreateLoginEventPort
import pl.dormezo.hyperon.studio.app.user.out.port.LoginEventType

class StudioSuccessLoginListener(private val createLoginEventPort: CreateLoginEventPort) : ApplicationListener<AuthenticationSuccessEvent> {

    companion object {
        private val logger = KotlinLogging.logger {}
    }

    override fun onApplicationEvent(event: AuthenticationSuccessEvent) {
        // The principal must be a StudioUserDetails; any other principal type makes the cast throw
        // ClassCastException, so no event is recorded or logged.
        val principal = event.authentication.principal as StudioUserDetails
        // The event is stored before the log line, so if the port throws, the success message is
        // never logged.
        createLoginEventPort.handle(CreateLoginEvent(principal.login, LoginEventType.SUCCESS))
        logger.info("User ${principal.login} authentication success")
    }
}
