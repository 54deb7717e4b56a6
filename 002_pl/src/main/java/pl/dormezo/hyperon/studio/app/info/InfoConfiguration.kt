/*
 * Wires the info facade bean: a GetInfoUseCase built from password-token properties, login
 * configuration and the security type string, wrapped in DefaultInfoFacade.
 */
package pl.dormezo.hyperon.studio.app.info

import org.springframework.beans.factory.annotation.Value
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.common.security.LoginConfiguration
import pl.dormezo.hyperon.studio.app.info.usecases.DefaultInfoFacade
import pl.dormezo.hyperon.studio.app.info.usecases.GetInfoUseCase
import pl.dormezo.hyperon.studio.app.info.usecases.InfoFacade
import pl.dormezo.hyperon.studio.app.passwordtoken.PasswordTokenProperties

/**
 * Bean methods are not proxied, so calling infoFacade() directly builds a new instance rather than
 * returning the container's bean.
 */
@Configuration(proxyBeanMethods = false)
internal class InfoConfiguration(
    private val passwordTokenProperties: PasswordTokenProperties,
    private val loginConfiguration: LoginConfiguration,
    @Value("\${oblevik.studio.security.type}")
    private val securityType: String,
) {
    /**
     * The security type placeholder has no default, so a missing property stops context startup.
     */
    @Bean
    internal fun infoFacade(): InfoFacade = DefaultInfoFacade(
        getInfoUseCase = GetInfoUseCase(
            passwordTokenProperties = passwordTokenProperties,
            loginConfiguration = loginConfiguration,
            securityType = securityType,
        )
    )
}
