/*
 * Builds the console's facade bean by wrapping a RunGroovyUseCase, which gets the Groovy-running
 * port and the authorization facade, in a DefaultConsoleFacade. Both dependencies arrive through
 * the constructor.
 */
package pl.dormezo.hyperon.studio.app.console

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.console.out.port.RunGroovyPort
import pl.dormezo.hyperon.studio.app.console.usecase.ConsoleFacade
import pl.dormezo.hyperon.studio.app.console.usecase.DefaultConsoleFacade
import pl.dormezo.hyperon.studio.app.console.usecase.RunGroovyUseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

@Configuration(proxyBeanMethods = false)
internal class ConsoleAppConfiguration(private val runGroovyPort: RunGroovyPort, private val authorizationFacade: AuthorizationFacade) {

    /**
     * With proxyBeanMethods off, a direct call to this method would build a new facade chain;
     * Spring registers its result as the ConsoleFacade bean.
     */
    @Bean
    @Suppress("unused")
    internal fun consoleFacade(): ConsoleFacade = DefaultConsoleFacade(
        RunGroovyUseCase(
            runGroovyPort, authorizationFacade
        )
    )
}
