/*
 * Fetches the details of one domain configuration collection for a profile. After the profile-code
 * access check, the query is mapped to an event by its from factory, and the port's
 * DomainConfigurationCollectionDetails is returned as is.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationCollectionDetailsQuery
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationCollectionDetailsEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationCollectionDetailsPort
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionDetails

internal class GetDomainConfigurationCollectionDetailsUseCase(
    private val getDomainConfigurationCollectionDetailsPort: GetDomainConfigurationCollectionDetailsPort,
    private val authorizationFacade: AuthorizationFacade
) : UseCase<GetDomainConfigurationCollectionDetailsQuery, DomainConfigurationCollectionDetails> {

    override fun handle(input: GetDomainConfigurationCollectionDetailsQuery): DomainConfigurationCollectionDetails {
        authorizationFacade.checkGetDomainConfigurationCollectionDetailsAccess(input.profileCode)

        // Only the profile code goes into the access check. Any other collection data in the query
        // reaches the port solely through the event.
        return getDomainConfigurationCollectionDetailsPort.handle(
            GetDomainConfigurationCollectionDetailsEvent.from(input)
        )
    }
}
