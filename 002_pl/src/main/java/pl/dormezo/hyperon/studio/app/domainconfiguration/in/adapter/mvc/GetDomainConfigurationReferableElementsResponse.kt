/*
 * Wraps the port result's list of references for the web layer; from passes that list straight
 * through, so its order and contents stay the same.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationReferableElementsResult

data class GetDomainConfigurationReferableElementsResponse(val references: List<String>) {

    companion object {
        fun from(result: GetDomainConfigurationReferableElementsResult): GetDomainConfigurationReferableElementsResponse {
                return GetDomainConfigurationReferableElementsResponse(result.references)
        }
    }
}
