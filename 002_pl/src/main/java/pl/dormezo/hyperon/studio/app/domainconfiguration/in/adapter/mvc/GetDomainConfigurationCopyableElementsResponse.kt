/*
 * Wraps the port result's list of elements to copy for the web layer; from passes that list
 * straight through, so its order and contents stay the same.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationCopyableElementsResult

data class GetDomainConfigurationCopyableElementsResponse(val elementsToCopy: List<String>) {

    companion object {
        fun from(result: GetDomainConfigurationCopyableElementsResult): GetDomainConfigurationCopyableElementsResponse {
                return GetDomainConfigurationCopyableElementsResponse(result.elementsToCopy)
        }
    }
}
