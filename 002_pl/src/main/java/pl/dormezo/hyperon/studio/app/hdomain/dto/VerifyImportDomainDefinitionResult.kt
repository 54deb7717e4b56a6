package pl.dormezo.hyperon.studio.app.hdomain.dto

/**
 * What an import of the same image would do: override the root type, remove definitions, or remove
 * definitions together with their configuration.
 */
data class VerifyImportDomainDefinitionResult(
    val rootTypeOverride: Boolean,
    val definitionAndConfigurationRemoval: Boolean,
    val definitionRemoval: Boolean
)
