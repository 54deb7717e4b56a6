/*
 * Deletes one reference to a domain element from a collection, resolving everything through the
 * domain cache first. The referenced element is read by its trimmed path. The collection's parent
 * and the collection itself are then resolved from the collection path. A reference DTO built from
 * these is passed to the element service wrapper for removal. Any failed lookup raises
 * DomainElementNotFoundException before anything is removed.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainPath
import pl.dormezo.hyperon.studio.app.common.Status
import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.DeleteDomainConfigurationElementReferenceResult
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationElementReferenceEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.DeleteDomainConfigurationElementReferencePort
import pl.dormezo.mpp.exception.domain.DomainElementNotFoundException
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto

/**
 * Delete domain configuration element reference adapter
 */
class DeleteDomainConfigurationElementReferenceAdapter(
    private val domainElementServiceWrapper: DomainElementServiceWrapper,
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper
) : DeleteDomainConfigurationElementReferencePort {

    /**
     * The result carries Status.SUCCESS whenever deleteReference returns, because the value of the
     * removal is discarded; failures reach the caller only as exceptions.
     */
    override fun handle(
        event: DeleteDomainConfigurationElementReferenceEvent
    ) = DeleteDomainConfigurationElementReferenceResult(getReference(
            event.referencedElementPath,
            event.profileCode
        ).apply { deleteReference(this, event) }
            .let { Status.SUCCESS })

    /**
     * The cache is queried with the trimmed path, but the exception reports the path exactly as
     * the event gave it.
     */
    private fun getReference(referencedElementPath: String, profileCode: String) = domainCacheServiceWrapper
        .getDomainElement(DomainPath.trim(referencedElementPath), profileCode)
        ?: throw DomainElementNotFoundException(referencedElementPath, profileCode)

    private fun deleteReference(
        referenceElement: DomainElementDto,
        event: DeleteDomainConfigurationElementReferenceEvent
    ) = with(event) {
        // The parent is resolved before the collection because the collection lookup needs the
        // parent's collection type code, and the parent's id is the one handed to remove.
        getParent(collectionPath, profileCode).let {
            getCollection(collectionPath, it, profileCode).let { collection ->
                domainElementServiceWrapper.remove(
                    buildDomainReferenceDto(referenceElement, referencedElementPath, collection),
                    it.id,
                    profileCode
                )
            }
        }
    }

    /**
     * Copies identity and region fields from the referenced element, then sets the path and
     * collection id so the wrapper can tell which reference entry to drop.
     */
    private fun buildDomainReferenceDto(
        referenceElement: DomainElementDto,
        referencedElementPath: String,
        collection: DomainTreeElementDto
    ) = DomainReferenceDto(
        referenceElement.id,
        referenceElement.code,
        referenceElement.name,
        referenceElement.isHead,
        referenceElement.regionVersionId,
        referenceElement.regionCode
    ).apply {
        // Stores the untrimmed path from the event, unlike the trimmed path used for the cache
        // lookup.
        path = referencedElementPath
        collectionId = collection.id
    }

    private fun getCollection(collectionPath: String, parent: DomainElementDto?, profileCode: String) = domainCacheServiceWrapper
        .getCollection(DomainPath.getCollectionCode(collectionPath), parent?.collectionTypeCode, profileCode)
        ?: throw DomainElementNotFoundException(collectionPath, profileCode)

    private fun getParent(collectionPath: String, profileCode: String): DomainElementDto {
        // When this parent path is the root path, the cache lookup is skipped and the root path is
        // reported as not found.
        val parentPath = DomainPath.getParentPath(DomainPath.trim(collectionPath))
        return parentPath
            .run { if (!DomainPath.isRootPath(this)) this else null }
            ?.let { domainCacheServiceWrapper.getDomainElement(it, profileCode) }
            ?: throw DomainElementNotFoundException(parentPath, profileCode)
    }
}
