/*
 * Outbound contract that resolves a collection details event to a single non-null
 * DomainConfigurationCollectionDetails value.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionDetails

interface GetDomainConfigurationCollectionDetailsPort {
    fun handle(event: GetDomainConfigurationCollectionDetailsEvent): DomainConfigurationCollectionDetails
}
