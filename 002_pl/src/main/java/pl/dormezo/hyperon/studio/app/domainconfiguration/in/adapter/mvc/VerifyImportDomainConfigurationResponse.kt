/*
 * Returns the three flags of an import check to the client unchanged. They tell whether the import
 * would override the root type, remove definitions together with their configuration, or remove
 * definitions only.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.VerifyImportDomainConfigurationResult

data class VerifyImportDomainConfigurationResponse(
    val rootTypeOverride: Boolean,
    val definitionAndConfigurationRemoval: Boolean,
    val definitionRemoval: Boolean
) {
    companion object {
        fun from(result: VerifyImportDomainConfigurationResult) = VerifyImportDomainConfigurationResponse(
            rootTypeOverride = result.rootTypeOverride,
            definitionAndConfigurationRemoval = result.definitionAndConfigurationRemoval,
            definitionRemoval = result.definitionRemoval
        )
    }
}
