/*
 * Carries the three flags that verify reports without importing anything.
 */
package pl.dormezo.hyperon.studio.adapter.core.domainconfiguration

data class DomainImportVerificationResult(
    val rootTypeOverride: Boolean,
    val definitionAndConfigurationRemoval: Boolean,
    val definitionRemoval: Boolean
)
