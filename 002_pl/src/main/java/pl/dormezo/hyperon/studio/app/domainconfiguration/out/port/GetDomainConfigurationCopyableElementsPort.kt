/*
 * Outbound contract that returns CopyableElementPath values as a Set, so duplicates cannot appear.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

interface GetDomainConfigurationCopyableElementsPort {
    fun handle(event: GetDomainConfigurationCopyableElementsEvent): Set<CopyableElementPath>;
}
