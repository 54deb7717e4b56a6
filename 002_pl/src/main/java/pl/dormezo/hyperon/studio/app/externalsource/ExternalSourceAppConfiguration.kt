/*
 * Wires the external source application layer for Spring. The constructor receives the persistence
 * ports and the authorization facade, and the single bean method builds the three use cases from
 * them and wraps them in the default facade. Only the facade is registered as a bean, so this
 * configuration does not expose the use cases for injection.
 */
package pl.dormezo.hyperon.studio.app.externalsource

import io.oblevik.studio.app.externalsource.out.port.GetHistoricalExternalSourcePort
import io.oblevik.studio.app.externalsource.usecase.GetHistoricalExternalSourceUseCase
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.decisiontables.out.port.GetDecisionTableHistoryPort
import pl.dormezo.hyperon.studio.app.externalsource.out.port.GetExternalSourcePort
import pl.dormezo.hyperon.studio.app.externalsource.out.port.UpdateExternalSourcePort
import pl.dormezo.hyperon.studio.app.externalsource.usecase.GetExternalSourceUseCase
import pl.dormezo.hyperon.studio.app.externalsource.usecase.UpdateExternalSourceUseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

/**
 * With proxyBeanMethods false, calls between bean methods are not intercepted, which does not
 * matter here because the only bean method calls no other.
 */
@Configuration(proxyBeanMethods = false)
internal class ExternalSourceAppConfiguration(
    private val updateExternalSourcePort: UpdateExternalSourcePort,
    private val getExternalSourcePort: GetExternalSourcePort,
    private val getDecisionTableHistoryPort: GetDecisionTableHistoryPort,
    private val getHistoricalExternalSourcePort: GetHistoricalExternalSourcePort,
    private val authorizationFacade: AuthorizationFacade,
) {
    @Bean
    internal fun externalSourceFacade(): ExternalSourceFacade {
        return DefaultExternalSourceFacade(
            updateExternalSourceUseCase = UpdateExternalSourceUseCase(updateExternalSourcePort, authorizationFacade),
            getExternalSourceUseCase = GetExternalSourceUseCase(getExternalSourcePort, authorizationFacade),
            getHistoricalExternalSourceUseCase = GetHistoricalExternalSourceUseCase(
                getDecisionTableHistoryPort = getDecisionTableHistoryPort,
                getHistoricalExternalSourcePort = getHistoricalExternalSourcePort,
                authorizationFacade = authorizationFacade,
            ),
        )
    }
}
