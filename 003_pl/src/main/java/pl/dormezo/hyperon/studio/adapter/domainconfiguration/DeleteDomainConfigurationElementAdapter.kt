/*
 * Deletes a single domain configuration element chosen by an event. The event's element is first
 * mapped to a DTO. A reference is removed on its own from its parent. Any other element is removed
 * together with every reference that the reference wrapper finds pointing to it.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainReferenceServiceWrapper
import pl.dormezo.hyperon.studio.adapter.domainconfiguration.mapper.DomainElementMapper
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationElementEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto

/**
 * Delete domain configuration element adapter
 */
class DeleteDomainConfigurationElementAdapter(
    private val domainElementService: DomainElementServiceWrapper,
    private val domainReferenceServiceWrapper: DomainReferenceServiceWrapper
) : DeleteDomainConfigurationElementPort {

    override fun handle(event: DeleteDomainConfigurationElementEvent) = with(event) {
        // The root path names no deletable element, so it is rejected before any mapping or
        // service call happens.
        if (path == "/") {
            throw NoDedicatedStudioException(
                "Invalid domain configuration element path",
                MessageCode.INVALID_DOMAIN_CONFIGURATION_ELEMENT_PATH
            )
        }

        // A null mapping result falls through to the not-found exception, which carries the
        // event's path in its message.
        DomainElementMapper.map(domainElement)?.let { remove(it, parentElementId, profileCode) }
            ?: throw NoDedicatedStudioException(
                "Domain configuration Element $path not found!",
                MessageCode.DOMAIN_CONFIGURATION_ELEMENT_NOT_FOUND
            )
    }

    /**
     * Dispatches on the DTO's runtime type; the nullable parent id is passed on only in the
     * reference branch.
     */
    private fun remove(element: DomainElementBasicDto, parentId: Int?, profileCode: String) = if (element is DomainReferenceDto) {
        domainElementService.remove(element, parentId, profileCode)
    } else {
        // References are looked up as an argument, so they are collected before the element itself
        // is removed.
        domainElementService.removeElementAndReferences(element, references(element, profileCode), profileCode)
    }

    private fun references(element: DomainElementBasicDto, profileCode: String) = domainReferenceServiceWrapper
        .findReferencesOf(element, profileCode)
}
