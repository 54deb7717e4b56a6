/*
 * Outgoing port that carries out a CloneDomainConfigurationElementEvent and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

interface CloneDomainConfigurationElementPort {
    fun handle(event: CloneDomainConfigurationElementEvent)
}
