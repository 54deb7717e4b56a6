/*
 * Outbound port that accepts an element update event and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

interface UpdateDomainConfigurationElementPort {

    fun handle(event: UpdateDomainConfigurationElementEvent)
}
