/*
 * HTTP response listing domain types; from reuses the result's DomainType list as it is, without
 * mapping it.
 */
package pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.hdomain.dto.GetDomainDefinitionResult

data class GetDomainDefinitionResponse(
    val types: List<GetDomainDefinitionResult.DomainType>
) {
    companion object {
        fun from(result: GetDomainDefinitionResult) = GetDomainDefinitionResponse(result.types)
    }
}
