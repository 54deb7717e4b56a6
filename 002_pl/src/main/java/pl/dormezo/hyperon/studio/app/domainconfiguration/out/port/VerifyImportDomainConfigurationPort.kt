/*
 * Outbound port that checks an import event and reports the outcome as three flags.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

interface VerifyImportDomainConfigurationPort {

    fun handle(
        event: VerifyImportDomainConfigurationEvent
    ): VerifyImportDomainConfigurationPortResult
}
