/*
 * JSON body of the info endpoint, built from GetInfoResult through the companion's from().
 */
package pl.dormezo.hyperon.studio.app.info.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.info.dto.GetInfoResult

data class InfoResponse(
    val sendPasswordToken: Boolean,
    val loginAttemptsLimit: Int,
    val loginAttemptsRetention: Int,
    val securityType: String,
) {
    companion object {
        /**
         * Copies each field one to one, but exposes sendResetPasswordTokens under the shorter name
         * sendPasswordToken.
         */
        fun from(
            result: GetInfoResult
        ) = InfoResponse(
            sendPasswordToken = result.sendResetPasswordTokens,
            loginAttemptsLimit = result.loginAttemptsLimit,
            loginAttemptsRetention = result.loginAttemptsRetention,
            securityType = result.securityType,
        )
    }
}
