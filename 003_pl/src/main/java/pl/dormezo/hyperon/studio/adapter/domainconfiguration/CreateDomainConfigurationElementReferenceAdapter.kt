/*
 * Creates a reference that makes an existing domain element appear in a collection under another
 * element, for one profile. Both paths are trimmed first. The collection's parent element id is
 * resolved, and the referenced element is looked up among those the cache allows in that
 * collection. The collection's own id is then found from its code and its parent's collection type
 * code. Each step throws on failure: a create-reference error for a root-level parent or an
 * element that cannot be referenced, a collection-not-found error, or an element-not-found error.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainPath
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CreateDomainConfigurationElementReferenceEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CreateDomainConfigurationElementReferencePort
import pl.dormezo.hyperon.studio.app.exception.DomainConfigurationCollectionNotFoundStudioException
import pl.dormezo.hyperon.studio.app.exception.DomainConfigurationCreateReferenceErrorStudioException
import pl.dormezo.hyperon.studio.app.exception.DomainConfigurationElementNotFoundStudioException
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto

internal class CreateDomainConfigurationElementReferenceAdapter(
    private val domainElementServiceWrapper: DomainElementServiceWrapper,
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper,
) : CreateDomainConfigurationElementReferencePort {

    override fun handle(event: CreateDomainConfigurationElementReferenceEvent) {

        val profileCode = event.profileCode
        val collectionPath = DomainPath.trim(event.collectionPath)
        val referencedElementPath = DomainPath.trim(event.referencedElementPath)

        // Resolved first, so a collection under the root, or a parent missing from the cache,
        // fails before the search for a referenceable element runs.
        val collectionParentId = getCollectionTargetParentId(collectionPath, referencedElementPath, profileCode)

        val elementToBeReferenced = findElementToBeReferenced(collectionPath, referencedElementPath, profileCode)
        // The collection id is looked up only after a referenceable element has been found. A null
        // search result falls through to the create-reference error, which is built from the
        // untrimmed event paths.
        elementToBeReferenced?.let { dto ->
            val elementReferencedDtoId = dto.id

            domainElementServiceWrapper.createReference(
                elementReferencedDtoId,
                collectionParentId,
                getCollectionTargetId(collectionPath, profileCode),
                profileCode,
            )
        } ?: throw domainConfigurationAdapterException(event.collectionPath, event.referencedElementPath)
    }

    private fun findElementToBeReferenced(
        collectionPath: String,
        referencedElementPath: String,
        profileCode: String,
    ): DomainReferenceDto? {
        val parentPath = DomainPath.getParentPath(collectionPath)
        val collectionCode = DomainPath.getCollectionCode(collectionPath)
        // A missing parent is tolerated here: a missing element or collection type code is passed
        // on as an empty string.
        val collectionParentTypeCode = domainCacheServiceWrapper.getDomainElement(parentPath, profileCode)?.collectionTypeCode
        return domainCacheServiceWrapper.findElementToBeReferenced(
            parentPath,
            collectionCode,
            collectionParentTypeCode ?: "",
            referencedElementPath,
            profileCode
        )
    }

    private fun getCollectionTargetParentId(
        collectionPath: String,
        referencedElementPath: String,
        profileCode: String
    ): Int {
        val parentPath = DomainPath.getParentPath(collectionPath)
        val securePath = if (!DomainPath.isRootPath(parentPath)) {
            parentPath
        } else null
        // A root parent maps to null and so always throws, which means references cannot be
        // created in top-level collections.
        return securePath?.let {
            domainCacheServiceWrapper.getDomainElement(it, profileCode)?.id
        }
            ?: throw domainConfigurationAdapterException(collectionPath, referencedElementPath)
    }

    private fun getCollectionTargetId(collectionPath: String, profileCode: String): Int {
        val (collectionCode, collectionTypeCode) = getCollectionCodeAndType(collectionPath, profileCode)

        // A collection is identified by its code together with its parent's collection type code,
        // which is null for a root parent.
        return domainCacheServiceWrapper.getCollection(collectionCode, collectionTypeCode, profileCode)?.id
            ?: throw DomainConfigurationCollectionNotFoundStudioException(collectionPath)
    }

    private fun getCollectionCodeAndType(
        collectionPath: String,
        profileCode: String
    ): Pair<String, String?> {
        val collectionCode = getCollectionCode(collectionPath)
        val parentPath = DomainPath.getParentPath(collectionPath)
        val collectionTypeCode = getCollectionTypeCode(parentPath, profileCode)
        return Pair(
            collectionCode,
            collectionTypeCode
        )
    }

    /**
     * Takes the text after the last slash, e.g. "/policy/covers" gives "covers"; with no slash,
     * lastIndexOf returns -1 and the whole string is returned.
     */
    private fun getCollectionCode(collectionPath: String): String =
        collectionPath.substring(
            collectionPath.lastIndexOf("/") + 1
        )

    /**
     * Compares with the literal "/" rather than DomainPath.isRootPath. A missing non-root parent
     * throws element-not-found instead of falling back to an empty type code as
     * findElementToBeReferenced does.
     */
    private fun getCollectionTypeCode(
        parentPath: String,
        profileCode: String
    ): String? = if (parentPath == "/") {
        DOMAIN_COLLECTION_TYPE_CODE_FOR_ROOT
    } else {
        val domainElementDto = getDomainElementOrThrow(parentPath, profileCode)
        domainElementDto.collectionTypeCode
    }

    private fun getDomainElementOrThrow(path: String, profileCode: String): DomainElementDto {
        val domainElementDto = domainCacheServiceWrapper.getDomainElement(path, profileCode)

        domainElementDto ?: run {
            throw DomainConfigurationElementNotFoundStudioException(path)
        }

        return domainElementDto
    }

    private fun domainConfigurationAdapterException(collectionPath: String, referencedElementPath: String) =
        DomainConfigurationCreateReferenceErrorStudioException(collectionPath, referencedElementPath)

    companion object {
        // Collection type code used for collections whose parent is the root
        val DOMAIN_COLLECTION_TYPE_CODE_FOR_ROOT: String? = null
    }
}
