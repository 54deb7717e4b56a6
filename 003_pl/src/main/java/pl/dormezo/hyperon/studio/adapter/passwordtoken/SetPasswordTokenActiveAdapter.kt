/*
 * Promotes a reset password token from NEW to ACTIVE. handle looks the token up by its value,
 * limited to the NEW status, and passes any match to updateTokenState. That method logs, changes
 * the status on the fetched object and writes it back through the DAO wrapper.
 */
package pl.dormezo.hyperon.studio.adapter.passwordtoken

import mu.KotlinLogging
import pl.dormezo.hyperon.common.security.domain.ResetPasswordStatus
import pl.dormezo.hyperon.common.security.domain.ResetPasswordToken
import pl.dormezo.hyperon.studio.adapter.core.passwordtoken.ResetPasswordDaoWrapper
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.SetPasswordTokenActiveEvent
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.SetPasswordTokenActivePort

/**
 * Adapter to handle [SetPasswordTokenActivePort] using [ResetPasswordDaoWrapper] as a data source.
 *
 * @see SetPasswordTokenActivePort
 *
 */

class SetPasswordTokenActiveAdapter(
        private val resetPasswordDaoWrapper: ResetPasswordDaoWrapper) : SetPasswordTokenActivePort {

    /**
     * A token that is unknown or in any other status gives null, so the call does nothing and
     * raises no error. A second call with the same token changes nothing.
     */
    override fun handle(event: SetPasswordTokenActiveEvent) {
        resetPasswordDaoWrapper
                .findByTokenAndStatus(event.token, ResetPasswordStatus.NEW)
                ?.let(this::updateTokenState)
    }

    private fun updateTokenState(token: ResetPasswordToken) {
        logger.info("Saving password token for email ${token.email} as active")
        // The status is changed on the fetched instance before update, so the update writes the
        // ACTIVE value.
        token.status = ResetPasswordStatus.ACTIVE
        resetPasswordDaoWrapper.update(token)
    }

    private companion object {
        private val logger = KotlinLogging.logger { }
    }
}
