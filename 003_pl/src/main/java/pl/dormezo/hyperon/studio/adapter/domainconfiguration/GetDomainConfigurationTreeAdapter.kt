/*
 * Builds the tree top-down by recursion. handle starts at the root object, collectionNode lists a
 * collection's elements under its owner, and elementNode loads each element that is not a
 * reference and recurses into its sub-collections. The two methods call each other until an
 * element has no sub-collections. When the profile has no root object, the empty tree is returned
 * and nothing else is queried.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainPath
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationTreeEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationTreePort
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationTree
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationTree.Node
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationTree.NodeType
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto

/**
 * The whole configuration of the profile: the root collections, their elements and, below each
 * element, its own collections. A reference is a leaf; its element is walked where it lives.
 */
class GetDomainConfigurationTreeAdapter(
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper
) : GetDomainConfigurationTreePort {

    override fun handle(event: GetDomainConfigurationTreeEvent): DomainConfigurationTree {
        val profileCode = event.profileCode
        val root = domainCacheServiceWrapper.getDomain(DomainPath.DOMAIN_ROOT_PATH, profileCode)
            ?: return DomainConfigurationTree.EMPTY
        // Each root collection is walked from the same root object and root path.
        val collections = domainCacheServiceWrapper.findCollectionOfRootType(true, profileCode)
        return DomainConfigurationTree(collections.map { collectionNode(root, DomainPath.DOMAIN_ROOT_PATH, it, profileCode) })
    }

    private fun collectionNode(
        owner: HyperonDomainObjectImpl,
        ownerPath: String,
        collection: DomainTreeElementDto,
        profileCode: String
    ): Node {
        // The collection's path is the owner's path after DomainPath.normalize, with the
        // collection code appended; element paths below build on it.
        val collectionPath = DomainPath.normalize(ownerPath) + collection.collectionCode
        val elements = domainCacheServiceWrapper
            .findCollectionElements(owner, collection.collectionCode, collection.collectionParentTypeCode, profileCode)
            .map { elementNode(collectionPath, it, profileCode) }
        return Node(collectionPath, collection.code, collection.name ?: collection.code, NodeType.COLLECTION, elements)
    }

    private fun elementNode(collectionPath: String, element: DomainElementBasicDto, profileCode: String): Node {
        // The core's path is used when present; otherwise the path is built from the collection
        // path, so a collection path "X" and the code "R1" give "X[R1]".
        val path = element.path ?: "$collectionPath[${element.code}]"
        // References return before any getDomain call, so an element is expanded only where it
        // lives and not again through its references.
        if (element is DomainReferenceDto) {
            return Node(path, element.code, element.name ?: element.code, NodeType.REFERENCE)
        }
        // An element whose object the cache does not find still appears in the tree, with no
        // children.
        val children = domainCacheServiceWrapper.getDomain(path, profileCode)
            ?.let { domainObject ->
                domainCacheServiceWrapper.findSubCollections(domainObject)
                    .map { collectionNode(domainObject, path, it, profileCode) }
            }
            .orEmpty()
        return Node(path, element.code, element.name ?: element.code, NodeType.ELEMENT, children)
    }
}
