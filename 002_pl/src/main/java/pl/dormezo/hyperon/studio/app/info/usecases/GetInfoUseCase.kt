/*
 * Builds a GetInfoResult from the password-token settings, the login limits and a fixed security
 * type string. The command is never read, so the result depends only on the injected objects.
 */
package pl.dormezo.hyperon.studio.app.info.usecases

import pl.dormezo.hyperon.common.security.LoginConfiguration
import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.info.dto.GetInfoCommand
import pl.dormezo.hyperon.studio.app.info.dto.GetInfoResult
import pl.dormezo.hyperon.studio.app.passwordtoken.PasswordTokenProperties

class GetInfoUseCase(
    private val passwordTokenProperties: PasswordTokenProperties,
    private val loginConfiguration: LoginConfiguration,
    private val securityType: String,
) : UseCase<GetInfoCommand, GetInfoResult> {
    /**
     * The arguments are positional: the reset-token flag, max login attempts, cool-down, then the
     * security type.
     */
    override fun handle(input: GetInfoCommand): GetInfoResult = GetInfoResult(
        passwordTokenProperties.shouldSendResetTokens(),
        loginConfiguration.maxLoginAttempts,
        loginConfiguration.coolDown,
        securityType
    )

}
