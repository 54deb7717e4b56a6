/*
 * Registers the Studio login listeners as Spring beans and wires both to the same login-event
 * port. The failure listener also receives the attempt holder, which is built from the configured
 * attempt limit and cool-down.
 */
package pl.dormezo.hyperon.studio.app.security

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.common.security.LoginAttemptHolder
import pl.dormezo.hyperon.common.security.LoginConfiguration
import pl.dormezo.hyperon.studio.app.user.out.port.CreateLoginEventPort

@Configuration
class StudioLoginListenerConfiguration(
        private val createLoginEventPort: CreateLoginEventPort,
        private val loginConfiguration: LoginConfiguration,
) {
    @Bean
    internal fun successLoginListener() = StudioSuccessLoginListener(createLoginEventPort)

    @Bean
    internal fun failureLoginListener() = StudioFailureLoginListener(createLoginEventPort, loginAttemptHolder())

    @Bean
    fun loginAttemptHolder() =
            LoginAttemptHolder(loginConfiguration.maxLoginAttempts, loginConfiguration.coolDown)
}
