/*
 * Resolves a requested path within a profile into details of domain collections and their
 * elements. `handle` first rejects profiles without a root type, then picks one of three cases
 * from the normalized path: the root path lists every root collection, a path without an element
 * marker selects one root collection by code, and a path with one selects a sub-collection of that
 * element. Each case loads collections and the owning domain object from the cache wrapper, then
 * maps the elements into headers. Any failed lookup ends in
 * `DomainConfigurationCollectionNotFoundStudioException` carrying the requested collection code.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.runtime.model.HyperonDomainObjectImpl as DomainObjectImpl
import mu.KotlinLogging
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainElementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainPath
import pl.dormezo.hyperon.studio.adapter.core.hdomain.DomainTypeServiceWrapper
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationCollectionDetailsEvent
import pl.dormezo.hyperon.studio.app.domainconfiguration.out.port.GetDomainConfigurationCollectionDetailsPort
import pl.dormezo.hyperon.studio.app.exception.DomainConfigurationCollectionNotFoundStudioException
import pl.dormezo.hyperon.studio.app.exception.DomainConfigurationRootTypeNotSetStudioException
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollection
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionDetails
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionElementHeader
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementBasicDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainReferenceDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainTreeElementDto

class GetDomainConfigurationCollectionDetailsAdapter(
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper,
    private val domainTypeServiceWrapper: DomainTypeServiceWrapper,
    private val domainElementServiceWrapper: DomainElementServiceWrapper
) : GetDomainConfigurationCollectionDetailsPort {

    private val logger = KotlinLogging.logger {}

    /**
     * Case order matters: the root check runs before `isElementInPath`, and a last segment that
     * contains `]` names an element rather than a collection, so it falls through to the not-found
     * exception.
     */
    override fun handle(event: GetDomainConfigurationCollectionDetailsEvent): DomainConfigurationCollectionDetails {
        val profileCode = event.profileCode
        // Runs before any path handling, so a profile without a root type fails even for the root
        // path.
        checkIfNoRootSet(profileCode)

        val path = DomainPath.normalize(event.path)
        if (DomainPath.isRootPath(path)) {
            return getRootCollections(profileCode)
        }

        // For a normalized path such as "/a[1]/coll/", this yields "coll".
        val code = getLastCodeFromPath(path)
        // A path with no `]` anywhere holds no element, so its last segment is taken as a
        // collection directly under the root type.
        if (!isElementInPath(path)) {
            return getRootCollection(code, profileCode)
        }

        if (isCollectionCode(code)) {
            // For "/a[1]/coll/", the element path is "/a[1]", the object that owns the collection.
            val elementPath = getElementPath(path)
            return getCollection(elementPath, code, profileCode)
        }

        throw collectionNotFoundException(code)
    }

    private fun checkIfNoRootSet(profileCode: String) {
        if (domainTypeServiceWrapper.isNoRootSet(profileCode)) {
            throw DomainConfigurationRootTypeNotSetStudioException()
        }
    }

    /**
     * An empty result here returns `EMPTY` without fetching the root object, while
     * `getRootCollection` throws for the same case.
     */
    private fun getRootCollections(profileCode: String): DomainConfigurationCollectionDetails {
        val rootCollections = findCollectionsOfRootType(profileCode)
        if (rootCollections.isEmpty()) {
            return DomainConfigurationCollectionDetails.EMPTY
        }
        // The root object may be null; the collections are then still returned, each with an empty
        // element list.
        val rootDomainObject = getRootDomainObject(profileCode)
        val mappedCollections = mapCollections(rootCollections, rootDomainObject, profileCode)
        return DomainConfigurationCollectionDetails(mappedCollections)
    }

    /**
     * Root collections are loaded in full and filtered by code here. A missing code throws from
     * `findCollectionByCode`.
     */
    private fun getRootCollection(collectionCode: String, profileCode: String): DomainConfigurationCollectionDetails {
        val rootCollections = findCollectionsOfRootType(profileCode)
        if (rootCollections.isEmpty()) {
            throw collectionNotFoundException(collectionCode)
        }

        val collection = findCollectionByCode(rootCollections, collectionCode)
        val rootDomainObject = getRootDomainObject(profileCode)
        val mappedCollection = mapCollection(collection, rootDomainObject, profileCode)
        return DomainConfigurationCollectionDetails(listOf(mappedCollection))
    }

    /**
     * Unlike the root cases, the owning object must exist, so collections here always carry their
     * elements.
     */
    private fun getCollection(elementPath: String, collectionCode: String, profileCode: String): DomainConfigurationCollectionDetails {
        val domainObject = getDomainObjectOrThrow(elementPath, profileCode, collectionCode)

        val collections = findCollections(domainObject)
        if (collections.isNullOrEmpty()) {
            throw collectionNotFoundException(collectionCode)
        }

        val collection = findCollectionByCode(collections, collectionCode)
        val mappedCollection = findAndMapCollectionElements(collection, domainObject, profileCode)
        return DomainConfigurationCollectionDetails(listOf(mappedCollection))
    }

    private fun mapCollections(
        collections: List<DomainTreeElementDto>,
        domainObject: DomainObjectImpl?,
        profileCode: String
    ): List<DomainConfigurationCollection> {
        return collections.map { mapCollection(it, domainObject, profileCode) }
    }

    /**
     * A null domain object means there is nothing to read elements from, so only the collection's
     * own fields are copied.
     */
    private fun mapCollection(
        collection: DomainTreeElementDto,
        domainObject: DomainObjectImpl?,
        profileCode: String
    ): DomainConfigurationCollection {
        return if (domainObject == null) {
            createDomainConfigurationCollectionWithoutElements(collection)
        } else {
            findAndMapCollectionElements(collection, domainObject, profileCode)
        }
    }

    private fun getRootDomainObject(profileCode: String): DomainObjectImpl? {
        // The root domain object is looked up through the literal path "/", not through
        // `DomainPath`.
        return getDomainObject("/", profileCode)
    }

    private fun getDomainObjectOrThrow(elementPath: String, profileCode: String, collectionCode: String): DomainObjectImpl {
        return getDomainObject(elementPath, profileCode) ?: throw collectionNotFoundException(collectionCode)
    }

    private fun getDomainObject(elementPath: String, profileCode: String): DomainObjectImpl? {
        logger.debug { "Looking for domain object for path: $elementPath profileCode: $profileCode" }
        // Logging happens only when an object is found. A null result passes through unlogged.
        return domainCacheServiceWrapper.getDomain(elementPath, profileCode)?.also { logDomainObject(it) }
    }

    private fun findCollectionsOfRootType(profileCode: String): List<DomainTreeElementDto> {
        logger.debug { "Looking for collections for root and profileCode: $profileCode" }
        // The boolean argument is passed unchanged to the wrapper.
        return domainCacheServiceWrapper.findCollectionOfRootType(true, profileCode).also { logCollections(it) }
    }

    private fun findCollections(domainObject: DomainObjectImpl): List<DomainTreeElementDto> {
        logger.debug { "Looking for collections for domain object with path: ${domainObject.path}" }
        return domainCacheServiceWrapper.findSubCollections(domainObject).also { logCollections(it) }
    }

    private fun findCollectionByCode(collections: List<DomainTreeElementDto>, collectionCode: String): DomainTreeElementDto {
        // Compares against `collectionCode`, not `code`, using case-sensitive equality. When codes
        // repeat, the first match in list order wins.
        return collections.find { it.collectionCode.equals(collectionCode) } ?: throw collectionNotFoundException(collectionCode)
    }

    /**
     * Elements are fetched by the collection's code and its parent type code, and each is turned
     * into a header. The collection's own metadata then wraps the resulting list, keeping the
     * order the cache returned.
     */
    private fun findAndMapCollectionElements(
        collection: DomainTreeElementDto,
        domainObject: DomainObjectImpl,
        profileCode: String
    ): DomainConfigurationCollection {
        val collectionCode = collection.collectionCode
        val collectionParentTypeCode = collection.collectionParentTypeCode
        return findCollectionElements(domainObject, collectionCode, collectionParentTypeCode, profileCode)
            .map { createCollectionElement(it) }
            .let { createCollection(collection, it) }
    }

    private fun findCollectionElements(
        domainObject: DomainObjectImpl,
        collectionCode: String,
        collectionParentTypeCode: String,
        profileCode: String
    ): List<DomainElementBasicDto> {

        logger.debug { "Looking for collection elements for: " +
                "domainObject: id: ${domainObject.id} code: ${domainObject.code} name: ${domainObject.name} " +
                "collectionCode: $collectionCode " +
                "collectionParentTypeCode: $collectionParentTypeCode " +
                "profileCode: $profileCode" }

        return domainCacheServiceWrapper.findCollectionElements(domainObject, collectionCode, collectionParentTypeCode, profileCode)
            .also { logElements(it) }
    }

    /**
     * A reference element already carries its path and is marked with the `true` flag. Any other
     * element costs one `getPath` call on its id, so a long collection means as many lookups.
     */
    private fun createCollectionElement(element: DomainElementBasicDto): DomainConfigurationCollectionElementHeader {
        return if (element is DomainReferenceDto) {
            DomainConfigurationCollectionElementHeader(element.path, element.code, element.name, element.description, true)
        } else {
            val path = domainElementServiceWrapper.getPath(element.id.toInt())
            DomainConfigurationCollectionElementHeader(path, element.code, element.name, element.description)
        }
    }

    /**
     * Copies the same fields as `createDomainConfigurationCollectionWithoutElements` but attaches
     * the mapped elements. A change to one mapping probably belongs in the other too.
     */
    private fun createCollection(
        originalCollection: DomainTreeElementDto,
        mappedElements: List<DomainConfigurationCollectionElementHeader>
    ): DomainConfigurationCollection {
        return DomainConfigurationCollection(
            originalCollection.id.toInt(),
            originalCollection.code,
            originalCollection.name,
            originalCollection.order,
            originalCollection.isMultiple,
            mappedElements
        )
    }

    private fun createDomainConfigurationCollectionWithoutElements(
        collection: DomainTreeElementDto
    ): DomainConfigurationCollection {
        return DomainConfigurationCollection(
            collection.id.toInt(),
            collection.code,
            collection.name,
            collection.order,
            collection.isMultiple,
            emptyList()
        )
    }

    private fun collectionNotFoundException(collectionCode: String)
            = DomainConfigurationCollectionNotFoundStudioException(collectionCode)

    /**
     * A segment with `]` is an element such as "a[1]", so only segments without it count as
     * collection codes.
     */
    private fun isCollectionCode(code: String)
            = !DomainPath.containsClosingSquareBracket(code)

    private fun isElementInPath(path: String)
            = DomainPath.containsClosingSquareBracket(path)

    /**
     * The first cut drops the trailing separator and the second drops the collection segment.
     * "/a[1]/coll/" becomes "/a[1]/coll" and then "/a[1]".
     */
    private fun getElementPath(normalizedPath: String): String {
        val pathWithoutEndingSeparator = normalizedPath.substringBeforeLast("/")
        return pathWithoutEndingSeparator.substringBeforeLast("/")
    }

    /**
     * For "/a[1]/coll/": cutting before the last "/" gives "/a[1]/coll", and the part after its
     * last "/" is "coll". Without a trailing separator, the final segment would be lost.
     */
    private fun getLastCodeFromPath(normalizedPath: String): String {
        val pathWithoutEndingSeparator = normalizedPath.substringBeforeLast("/")
        return pathWithoutEndingSeparator.substringAfterLast("/")
    }

    private fun logDomainObject(domainObject: DomainObjectImpl) {
        logger.debug { "Found domain object: id: ${domainObject.id} code: ${domainObject.code} name: ${domainObject.name} path: ${domainObject.path}" }
    }

    private fun logCollections(collections: List<DomainTreeElementDto>?) {
        // Null collections print as "<empty>". The message is built inside the lambda, so the join
        // runs only when debug logging is enabled.
        logger.debug { "Found collections: ${collections?.joinToString("|") { "id: ${it.id} code: ${it.code} name: ${it.name}"} ?: "<empty>"}" }
    }

    private fun logElements(elements: List<DomainElementBasicDto>?) {
        // Uses the same format and null handling as `logCollections`, with entries joined by "|".
        logger.debug { "Found collection elements: " +
                "${elements?.joinToString("|") { "id: ${it.id} code: ${it.code} name: ${it.name}"} ?: "<empty>"}" }
    }
}
