/*
 * Output port that loads the domain definition of the event's profile.
 */
package pl.dormezo.hyperon.studio.app.hdomain.out.port

import pl.dormezo.hyperon.studio.domain.hdomain.DomainDefinition

interface GetDomainDefinitionPort {
    fun handle(event: GetDomainDefinitionEvent): DomainDefinition
}
