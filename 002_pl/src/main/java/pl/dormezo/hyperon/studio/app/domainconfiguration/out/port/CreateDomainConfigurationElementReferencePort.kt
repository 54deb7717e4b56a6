/*
 * Outgoing port that creates a reference from a CreateDomainConfigurationElementReferenceEvent and
 * returns nothing.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

interface CreateDomainConfigurationElementReferencePort {
    fun handle(event: CreateDomainConfigurationElementReferenceEvent)
}
