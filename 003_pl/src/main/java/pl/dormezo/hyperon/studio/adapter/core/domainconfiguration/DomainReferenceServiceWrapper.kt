/*
 * Hands reference lookups for a domain element and profile code to DomainReferenceService and
 * returns its result unchanged.
 */
package pl.dormezo.hyperon.studio.adapter.core.domainconfiguration

import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto
import pl.dormezo.mpp.mp.service.domain.DomainReferenceService

class DomainReferenceServiceWrapper(
    private val domainReferenceService: DomainReferenceService
) {
    /**
     * Passes both arguments on without checks or mapping.
     */
    fun findReferencesOf(element: DomainElementBasicDto, profileCode: String): List<DomainReferenceDto> =
        domainReferenceService.findReferencesOf(element, profileCode)
}
