/*
 * Response body for an import check, holding three boolean flags taken from the domain-layer
 * result.
 */
package pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.hdomain.dto.VerifyImportDomainDefinitionResult

data class VerifyImportDomainDefinitionResponse(
    val rootTypeOverride: Boolean,
    val definitionAndConfigurationRemoval: Boolean,
    val definitionRemoval: Boolean
) {
    companion object {
        /**
         * Passes the flags by position, so reordering the constructor parameters would silently
         * assign values to the wrong fields.
         */
        fun from(result: VerifyImportDomainDefinitionResult) = VerifyImportDomainDefinitionResponse(
            result.rootTypeOverride,
            result.definitionAndConfigurationRemoval,
            result.definitionRemoval
        )
    }
}
