/*
 * Creates a new element header in a domain configuration collection and returns it as a domain
 * header. The event is turned into a core DTO and sent to the element service for the event's
 * profile. The DTO that call returns is mapped back, with its path looked up by its id.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainPath
import pl.dormezo.hyperon.studio.adapter.core.profile.Profile
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CreateDomainConfigurationElementHeaderEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CreateDomainConfigurationElementHeaderPort
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionElementHeader
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto

internal class CreateDomainConfigurationElementHeaderAdapter(
    private val domainElementServiceWrapper: DomainElementServiceWrapper,
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper
) : CreateDomainConfigurationElementHeaderPort {

    override fun handle(event: CreateDomainConfigurationElementHeaderEvent): DomainConfigurationCollectionElementHeader {
        return event
            .mapToCoreElementDto()
            .run {
                domainElementServiceWrapper.create(this, Profile(event.profileCode))
            }
            .map(domainElementServiceWrapper)
    }

    private fun CreateDomainConfigurationElementHeaderEvent.mapToCoreElementDto(): DomainElementBasicDto =
        DomainElementBasicDto().also {
            // A fixed id of -1 is sent; the returned DTO, not this one, supplies the id used for
            // the path lookup.
            it.id = -1
            it.code = code
            it.name = name
            it.description = description
            // Null when the collection sits directly under the root, or when the parent element is
            // not in the cache for this profile.
            it.parentId = getElementIdWhichCollectionBelongsTo()
            it.collectionId = collectionId
        }

    /**
     * The path is resolved from the service by the created element's id, and a null description
     * becomes an empty string.
     */
    private fun DomainElementBasicDto.map(domainElementServiceWrapper: DomainElementServiceWrapper): DomainConfigurationCollectionElementHeader =
        DomainConfigurationCollectionElementHeader(
            domainElementServiceWrapper.getPath(id),
            code,
            name,
            description ?: ""
        )

    private fun CreateDomainConfigurationElementHeaderEvent.getElementIdWhichCollectionBelongsTo(): Int? {
        val parentPath = DomainPath.getParentPath(collectionPath)
        val securePath = if (!DomainPath.isRootPath(parentPath)) {
            parentPath
        } else {
            null
        }
        return securePath?.let { domainCacheServiceWrapper.getDomainElement(it, profileCode)?.id }
    }
}
