/*
 * Outbound port that accepts an element header update event and returns nothing.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

interface UpdateDomainConfigurationElementHeaderPort {

    fun handle(event: UpdateDomainConfigurationElementHeaderEvent)
}
