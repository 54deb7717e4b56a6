/*
 * Outgoing port that removes the element described by a DeleteDomainConfigurationElementEvent and
 * returns nothing.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

interface DeleteDomainConfigurationElementPort {
    fun handle(event: DeleteDomainConfigurationElementEvent)
}
