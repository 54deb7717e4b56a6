/*
 * A single shared exception instance with the invalid-reset-token message code, thrown for both
 * failed lookups in ChangePasswordByTokenAdapter.
 */
package pl.dormezo.hyperon.studio.adapter.passwordtoken

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.StudioException

object InvalidResetPasswordTokenException : StudioException(
    "Invalid reset password token",
    MessageCode.INVALID_RESET_PASSWORD_TOKEN
)
