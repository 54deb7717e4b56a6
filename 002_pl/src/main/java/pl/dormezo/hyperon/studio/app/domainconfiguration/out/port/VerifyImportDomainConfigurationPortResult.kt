/*
 * Three boolean flags that the verify-import port returns for an import event.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

data class VerifyImportDomainConfigurationPortResult(
    val rootTypeOverride: Boolean,
    val definitionAndConfigurationRemoval: Boolean,
    val definitionRemoval: Boolean
)
