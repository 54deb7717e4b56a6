/*
 * Finds which domain elements a collection may reference. It normalizes the requested collection
 * path and rejects the root and paths whose parent is the root. It then reads the collection type
 * code from the parent element and confirms that the collection exists. Only after that does it
 * fetch the referable elements and return their paths, sorted. All lookups go through one
 * DomainCacheServiceWrapper, and each failed lookup ends in DomainCollectionNotFoundException.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainPath
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationReferableElementsEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationReferableElementsPort
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.ReferableElementPath
import pl.dormezo.hyperon.studio.app.exception.DomainCollectionNotFoundException
import pl.dormezo.hyperon.studio.app.exception.ReferencesNotAllowedException
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto

class GetDomainConfigurationReferableElementsAdapter(
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper,
) : GetDomainConfigurationReferableElementsPort {

    override fun handle(event: GetDomainConfigurationReferableElementsEvent): Set<ReferableElementPath> {
        val profileCode = event.profileCode
        val normalizedCollectionPath = DomainPath.normalize(event.collectionPath)

        // The root is refused with no path argument, while a collection directly under the root is
        // refused below with its normalized path.
        if (normalizedCollectionPath == "/") {
            throw ReferencesNotAllowedException()
        }

        val parentPath = DomainPath.getParentPath(normalizedCollectionPath)
        if (parentPath == "/") {
            throw ReferencesNotAllowedException(normalizedCollectionPath)
        }

        // The type code comes from the element at the parent path, not from the collection itself,
        // and it is needed for both the existence check and the reference lookup.
        val collectionTypeCode =
            getCollectionTypeCode(parentPath, profileCode, normalizedCollectionPath)

        val collectionCode = DomainPath.getCollectionCode(normalizedCollectionPath)

        // The existence check runs before references are fetched, so a missing collection raises
        // an exception that reports its path.
        checkIfCollectionExists(collectionCode, collectionTypeCode, profileCode, normalizedCollectionPath)

        val references = getReferences(parentPath, collectionCode, collectionTypeCode, profileCode)
        return toReferableElementPaths(references)
    }

    private fun getReferences(
        parentPath: String,
        collectionCode: String,
        collectionTypeCode: String,
        profileCode: String,
    ) = domainCacheServiceWrapper.findElementsToReference(
        parentPath,
        collectionCode,
        collectionTypeCode,
        profileCode,
    )

    private fun checkIfCollectionExists(
        collectionCode: String,
        collectionTypeCode: String,
        profileCode: String,
        normalizedCollectionPath: String
    ) {
        val domainCollection =
            domainCacheServiceWrapper.getCollection(collectionCode, collectionTypeCode, profileCode)

        if (domainCollection == null) {
            throw DomainCollectionNotFoundException(normalizedCollectionPath)
        }
    }

    private fun getCollectionTypeCode(
        parentPath: String,
        profileCode: String,
        normalizedCollectionPath: String,
    ) = domainCacheServiceWrapper.getDomainElement(parentPath, profileCode)?.collectionTypeCode ?: run {
        // run lets the throw act as the elvis fallback, so a missing parent element and a null
        // collectionTypeCode both end here.
        throw DomainCollectionNotFoundException(normalizedCollectionPath)
    }

    private fun toReferableElementPaths(references: Set<DomainReferenceDto>): Set<ReferableElementPath> {
        return references
            .map { it.path }
            .map { ReferableElementPath(it) }
            .toSortedSet(compareBy { it.value })
    }

}
