package pl.dormezo.hyperon.studio.app.passwordtoken.out.port

/**
 * Asks for an active reset password token for the user with this email.
 */
data class CreateActiveResetPasswordTokenEvent(val email: String)
