/*
 * Lists the elements that can be copied into a domain collection for one profile. The collection
 * path is normalized and split into a parent path and a collection code. The parent's collection
 * type code is then looked up, and all four values go to the cache wrapper's findElementsToCopy.
 * The returned references are reduced to their paths and handed back as a set ordered by path.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainPath
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.CopyableElementPath
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationCopyableElementsEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationCopyableElementsPort
import pl.dormezo.hyperon.studio.app.exception.DomainCollectionNotFoundException
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto

class GetDomainConfigurationCopyableElementsAdapter(
    private val domainCacheServiceAdapter: DomainCacheServiceWrapper,
) : GetDomainConfigurationCopyableElementsPort {

    override fun handle(event: GetDomainConfigurationCopyableElementsEvent): Set<CopyableElementPath> {

        val normalizedCollectionPath = DomainPath.normalize(event.collectionPath)
        val parentPath = DomainPath.getParentPath(normalizedCollectionPath)
        val collectionCode = DomainPath.getCollectionCode(normalizedCollectionPath)
        val collectionParentTypeCode = getCollectionParentTypeCode(parentPath, event.profileCode)

        val paths = domainCacheServiceAdapter.findElementsToCopy(
            parentPath,
            collectionCode,
            collectionParentTypeCode,
            event.profileCode
        )

        return paths.toCopyableElementPaths()
    }

    private fun getCollectionParentTypeCode(parentPath: String, profileCode: String): String {
        // The root path has no parent element, so the type comes from the root collection
        return if (parentPath == "/") {
            // For the root, the first root-type collection supplies the type code: first() throws
            // on an empty list, and !! throws if that code is null.
            domainCacheServiceAdapter.findCollectionOfRootType(true, profileCode)
                .first()
                .collectionParentTypeCode!!
        } else {
            // Below the root, a parent path with no cached element for this profile ends in
            // DomainCollectionNotFoundException.
            domainCacheServiceAdapter
                .getDomainElement(parentPath, profileCode)
                ?.collectionTypeCode ?: throw DomainCollectionNotFoundException(parentPath)
        }
    }

    private fun List<DomainReferenceDto>.toCopyableElementPaths(): Set<CopyableElementPath> {
        // The sorted set orders by path text and drops repeated paths, so "/a/c", "/a/b", "/a/b"
        // becomes "/a/b", "/a/c".
        return this.map { it.path }.map { CopyableElementPath(it) }.toSortedSet(compareBy { it.value })
    }
}
