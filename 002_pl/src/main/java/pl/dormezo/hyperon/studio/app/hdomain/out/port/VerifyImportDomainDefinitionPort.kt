/*
 * Output port that verifies an import event and returns three flags about its effects.
 */
package pl.dormezo.hyperon.studio.app.hdomain.out.port

interface VerifyImportDomainDefinitionPort {
    fun handle(event: VerifyImportDomainDefinitionEvent): VerifyImportDomainDefinitionPortResult
}
