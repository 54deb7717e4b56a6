/*
 * Answers read and write access questions for a set of domain element ids by delegating to
 * DomainElementTagService.
 */
package pl.dormezo.hyperon.studio.adapter.core.security

import pl.dormezo.mpp.mp.service.tag.domain.DomainElementTagService

class DomainElementTagServiceWrapper(
    private val domainElementTagService: DomainElementTagService
) {
    fun hasReadRight(ids: Set<Int>): Boolean {
        return domainElementTagService.hasReadAccess(ids.toList())
    }

    fun hasWriteRight(ids: Set<Int>): Boolean {
        // Write access uses the service's by-ids variant of the check.
        return domainElementTagService.hasWriteAccessByIds(ids.toList())
    }
}
