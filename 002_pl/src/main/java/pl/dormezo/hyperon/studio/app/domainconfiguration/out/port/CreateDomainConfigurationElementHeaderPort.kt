/*
 * Outgoing port that creates an element header from the event and hands the created
 * DomainConfigurationCollectionElementHeader back to the caller.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionElementHeader

interface CreateDomainConfigurationElementHeaderPort {
    fun handle(event: CreateDomainConfigurationElementHeaderEvent): DomainConfigurationCollectionElementHeader
}
