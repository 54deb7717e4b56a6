/*
 * Outgoing port returning referable element paths as a Set, so equal paths appear once.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

interface GetDomainConfigurationReferableElementsPort {
    fun handle(event: GetDomainConfigurationReferableElementsEvent): Set<ReferableElementPath>
}
