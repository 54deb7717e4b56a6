/*
 * Turns a domain element and its path into pretty-printed JSON describing a bookmark filter. The
 * output wraps one object under "domainNode", which carries fullPath, id, name and nodePath.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import com.fasterxml.jackson.databind.SerializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import pl.dormezo.hyperon.runtime.model.DomainTokenResolver
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto

object DomainElementBookmarkFilterSerializer {

    /**
     * INDENT_OUTPUT makes the JSON span several indented lines instead of one line.
     */
    private val mapper = jacksonObjectMapper()
        .enable(SerializationFeature.INDENT_OUTPUT)

    fun serializeDomainObject(path: String, domainElement: DomainElementDto): String {
        return mapper.writeValueAsString(buildFilter(path, domainElement))
    }

    /**
     * The caller's path is copied unchanged into fullPath, while nodePath is derived from the
     * element's code.
     */
    private fun buildFilter(path: String, domainElement: DomainElementDto): DomainFilter {
        return DomainFilter(
            domainNode = DomainNode(
                fullPath = path,
                id = domainElement.id,
                name = domainElement.name,
                nodePath = DomainTokenResolver.resolveFullToken("", domainElement.code)
            )
        )
    }

    data class DomainFilter(
        val domainNode: DomainNode
    )

    data class DomainNode(
        val fullPath: String,
        val id: Int,
        val name: String,
        val nodePath: String
    )
}
