/*
 * Turns a domain DomainConfigurationCollectionDetails into a nested response of collections, each
 * holding its elements. from walks the outer list and hands each collection to Collection.map.
 * Collection.map copies the collection's own fields and sends every element header through
 * Element.map. Collections and elements keep the order in which the domain lists give them.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollection
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionDetails
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionElementHeader

data class GetDomainConfigurationCollectionDetailsResponse(val collections: List<Collection>) {

        data class Collection(val code: String, val name: String, val order: Int, val multiple: Boolean, val elements: List<Element>) {

                /**
                 * path and description stay nullable and are copied as they are from the header,
                 * with no defaults filled in.
                 */
                data class Element(val path: String?, val code: String, val name: String, val description: String?, val reference: Boolean) {

                        companion object {
                                fun map(element: DomainConfigurationCollectionElementHeader): Element{
                                        return Element(
                                                element.path,
                                                element.code,
                                                element.name,
                                                element.description,
                                                element.reference
                                        )
                                }
                        }
                }

                companion object {
                        /**
                         * Arguments are passed by position, so any change to the order of
                         * Collection's constructor parameters must be matched here.
                         */
                        fun map(collection: DomainConfigurationCollection): Collection{
                                return Collection(
                                        collection.code,
                                        collection.name,
                                        collection.order,
                                        collection.multiple,
                                        collection.elements.map {
                                                // A collection with no element headers maps to an
                                                // empty element list, not null.
                                                Element.map(it)
                                        }

                                )
                        }
                }
        }
        companion object {
                fun from(collections: DomainConfigurationCollectionDetails): GetDomainConfigurationCollectionDetailsResponse{
                        // Reads the list held inside the details object; an empty list gives a
                        // response with no collections.
                        return GetDomainConfigurationCollectionDetailsResponse(collections.collections.map { Collection.map(it) })
                }
        }
}
