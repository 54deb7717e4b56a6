/*
 * Requests a reset password token for the event's email, but only when a user with that email
 * exists. Otherwise it writes an info log and returns normally, so an unknown address never raises
 * an error to the caller.
 */
package pl.dormezo.hyperon.studio.adapter.passwordtoken

import mu.KotlinLogging
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.SavePasswordTokenEvent
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.SavePasswordTokenPort

/**
 * Adapter to handle [SavePasswordTokenPort] using user management services.
 *
 * @see SavePasswordTokenPort
 *
 */

class SavePasswordTokenAdapter(
        private val userManagementServiceWrapper: UserManagementServiceWrapper) : SavePasswordTokenPort {

    override fun handle(event: SavePasswordTokenEvent) {
        // The user that is found serves only as a presence check, because the token is then added
        // by email and not from the returned object.
        userManagementServiceWrapper
                .findByEmail(event.email)
                ?.let { userManagementServiceWrapper.addResetPasswordTokenForExistingUser(event.email) }
                ?: logger.info { "Cannot reset password - user with email ${event.email} not found" }
    }

    private companion object {
        private val logger = KotlinLogging.logger {}
    }
}
