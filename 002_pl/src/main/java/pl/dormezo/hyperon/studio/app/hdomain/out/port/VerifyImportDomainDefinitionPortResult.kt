/*
 * Three flags from verifying an import: root type override, definition-and-configuration removal,
 * definition removal.
 */
package pl.dormezo.hyperon.studio.app.hdomain.out.port

data class VerifyImportDomainDefinitionPortResult(
    val rootTypeOverride: Boolean,
    val definitionAndConfigurationRemoval: Boolean,
    val definitionRemoval: Boolean
)
