/*
 * Updates the code, name and description of a domain element found under its old code. It rebuilds
 * the element's current path from the collection path and the old code, then loads the element
 * from the cache. It copies the new header fields onto the element and saves them with
 * updateHeader. A missing element and a null result from updateHeader both end in the same
 * not-found exception.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementHeaderEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.UpdateDomainConfigurationElementHeaderPort
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionElementHeader

class UpdateDomainConfigurationElementHeaderAdapter(
    private val domainElementServiceWrapper: DomainElementServiceWrapper,
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper
) : UpdateDomainConfigurationElementHeaderPort {

    override fun handle(event: UpdateDomainConfigurationElementHeaderEvent) {
        // The cached path still holds the old code. Only the element's own trailing "[code]" is
        // replaced, so "/a[new]" with old code "old" gives "/a[old]".
        val currentElementPath = DomainConfigurationCollectionElementHeader.elementPath(event.header.collectionPath, event.oldCode)
        domainCacheServiceWrapper.getDomainElement(currentElementPath, event.profileCode)?.let { domainElement ->
            domainElement.code = event.header.code
            domainElement.name = event.header.name
            domainElement.description = event.header.description

            // A non-null result is the only way out without an error. If it is null, execution
            // falls through to the throw below.
            if (domainElementServiceWrapper.updateHeader(domainElement, event.profileCode) != null) {
                return
            }
        }
        throw NoDedicatedStudioException(
            "Domain element with path '$currentElementPath' does not exists",
            MessageCode.DOMAIN_CONFIGURATION_ELEMENT_NOT_FOUND
        )
    }
}
