/*
 * Registers one bean: a JwtTokenServiceWrapper built around the injected JwtTokenService, through
 * which runtime tokens are listed, created and deleted.
 */
package pl.dormezo.hyperon.studio.adapter.core.runtimeToken

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.common.security.jwt.JwtTokenService

@Configuration(proxyBeanMethods = false)
open class JwtRuntimeTokenWrapperConfiguration(private val jwtTokenService: JwtTokenService) {

    @Bean
    internal open fun getRuntimeTokenServiceWrapper(): JwtTokenServiceWrapper {
        return JwtTokenServiceWrapper(jwtTokenService)
    }
}
