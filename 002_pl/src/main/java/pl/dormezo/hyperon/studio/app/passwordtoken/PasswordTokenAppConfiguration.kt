/*
 * Wires the password-token application layer in Spring. The four outbound ports are injected as
 * existing beans, and each is wrapped in its matching use case. The use cases are handed to one
 * DefaultPasswordTokenFacade, which is the only bean this class declares.
 */
package pl.dormezo.hyperon.studio.app.passwordtoken

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.ChangePasswordByTokenPort
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.GetNewPasswordTokensPort
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.SavePasswordTokenPort
import pl.dormezo.hyperon.studio.app.passwordtoken.out.port.SetPasswordTokenActivePort
import pl.dormezo.hyperon.studio.app.passwordtoken.usecase.ChangePasswordByTokenUseCase
import pl.dormezo.hyperon.studio.app.passwordtoken.usecase.GetNewPasswordTokensUseCase
import pl.dormezo.hyperon.studio.app.passwordtoken.usecase.SavePasswordTokenUseCase
import pl.dormezo.hyperon.studio.app.passwordtoken.usecase.SetPasswordTokenActiveUseCase

@Configuration
internal class PasswordTokenAppConfiguration(
    private val getNewPasswordTokensPort: GetNewPasswordTokensPort,
    private val setPasswordTokenActivePort: SetPasswordTokenActivePort,
    private val savePasswordTokenPort: SavePasswordTokenPort,
    private val changePasswordByTokenPort: ChangePasswordByTokenPort,
) {

    /**
     * The use cases are constructed inline rather than registered as beans, so other code reaches
     * them only through the facade; startup fails if any of the four ports has no bean to inject.
     */
    @Bean
    internal fun passwordTokenFacade() = DefaultPasswordTokenFacade(
        GetNewPasswordTokensUseCase(getNewPasswordTokensPort),
        SetPasswordTokenActiveUseCase(setPasswordTokenActivePort),
        SavePasswordTokenUseCase(savePasswordTokenPort),
        ChangePasswordByTokenUseCase(changePasswordByTokenPort),
    )

}
