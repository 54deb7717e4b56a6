package pl.dormezo.hyperon.studio.app.domainconfiguration.dto

/**
 * What an import of the same file would do: override the root type, remove definitions, or remove
 * definitions together with their configuration.
 */
data class VerifyImportDomainConfigurationResult(
    val rootTypeOverride: Boolean,
    val definitionAndConfigurationRemoval: Boolean,
    val definitionRemoval: Boolean
)
