/*
 * Info use-case output: reset-token flag, login-attempt limit and retention, and security type.
 */
package pl.dormezo.hyperon.studio.app.info.dto

data class GetInfoResult(
    val sendResetPasswordTokens: Boolean,
    val loginAttemptsLimit: Int,
    val loginAttemptsRetention: Int,
    val securityType: String,
)
