/*
 * Clones an existing domain configuration element into a collection for one profile. The handler
 * loads the source element from the domain cache and overwrites its code, name and description
 * with the event's values. It then checks that the source path is among the elements the cache
 * reports as copyable into the target collection, and only then asks the element service to clone
 * it under the collection's parent path. A missing element and a disallowed target each raise
 * NoDedicatedStudioException, with distinct message codes.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainPath
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CloneDomainConfigurationElementEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CloneDomainConfigurationElementPort
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.exception.NoDedicatedStudioException
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto

internal class CloneDomainConfigurationElementAdapter(
    private val domainElementServiceWrapper: DomainElementServiceWrapper,
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper,
) : CloneDomainConfigurationElementPort {

    override fun handle(event: CloneDomainConfigurationElementEvent) {
        // Throws DOMAIN_CONFIGURATION_ELEMENT_NOT_FOUND before any validation if the source path
        // is unknown for this profile; the header fields are set on the fetched object in place.
        val domainElementDtoToCopy = getDomainElementOrThrow(event.elementPath, event.profileCode)
            .also { updateHeader(it, event) }

        // Runs before the clone call, so a disallowed target throws before the element service is
        // asked to clone anything.
        elementCanBeClonedToCollectionValidation(event)

        domainElementServiceWrapper.clone(
            DomainPath.getParentPath(event.collectionPath),
            event.elementPath,
            domainElementDtoToCopy,
            event.profileCode,
        )

    }

    private fun getDomainElementOrThrow(path: String, profileCode: String): DomainElementDto {
        return domainCacheServiceWrapper.getDomainElement(path, profileCode)
            ?: throw NoDedicatedStudioException(
                String.format("Domain element '%s' does not exist", path),
                MessageCode.DOMAIN_CONFIGURATION_ELEMENT_NOT_FOUND
            )
    }

    private fun updateHeader(domainElementDto: DomainElementDto, event: CloneDomainConfigurationElementEvent) {
        domainElementDto.code = event.code
        domainElementDto.name = event.name
        domainElementDto.description = event.description
    }

    /**
     * Matching uses exact path equality, so an element path written differently from the cache's
     * reference paths counts as not copyable.
     */
    private fun elementCanBeClonedToCollectionValidation(event: CloneDomainConfigurationElementEvent) {
        val cannotBeCopied =
            findElementsThatCanBeCopiedToCollection(event.collectionPath, event.profileCode)
                .none { it.path == event.elementPath }

        if (cannotBeCopied) {
            throw NoDedicatedStudioException(
                String.format(
                    "Domain element '%s' cannot be copied to collection '%s'",
                    event.elementPath,
                    event.collectionPath
                ),
                MessageCode.DOMAIN_CONFIGURATION_CLONE_ELEMENT_ERROR,
                event.elementPath,
                event.collectionPath
            )
        }
    }

    private fun findElementsThatCanBeCopiedToCollection(
        collectionPath: String,
        profileCode: String
    ): List<DomainReferenceDto> {
        val parentPath = DomainPath.getParentPath(collectionPath)
        val collectionCode = DomainPath.getCollectionCode(collectionPath)
        val collectionParentTypeCode = getCollectionParentTypeCode(parentPath, profileCode)

        return domainCacheServiceWrapper.findElementsToCopy(parentPath, collectionCode, collectionParentTypeCode, profileCode)
    }

    /**
     * For the root parent "/", the type code comes from the first root-type collection, and
     * first() or !! throws if there is none or its parent type code is null. Otherwise it is the
     * parent element's collectionTypeCode, or an empty string when the element or the code is
     * missing.
     */
    private fun getCollectionParentTypeCode(
        parentPath: String,
        profileCode: String
    ) = if (parentPath == "/") {
        domainCacheServiceWrapper.findCollectionOfRootType(true, profileCode)
            .first().collectionParentTypeCode!!
    } else {
        val domainElementDto = domainCacheServiceWrapper.getDomainElement(parentPath, profileCode)
        domainElementDto?.collectionTypeCode ?: ""
    }
}
