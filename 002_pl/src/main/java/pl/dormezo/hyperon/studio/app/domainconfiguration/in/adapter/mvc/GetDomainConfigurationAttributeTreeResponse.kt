/*
 * Mirrors a tree of domain attribute nodes for the client. Each Node keeps its name, its child
 * nodes and its attributes, all converted recursively from the domain nodes.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainAttributeType
import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationAttributesNode

data class GetDomainConfigurationAttributeTreeResponse(val nodes: List<Node>) {

    data class Node(
        val name: String,
        val children: List<Node>,
        val attributes: List<Attribute>
    ) {
        companion object {
            /**
             * Calls itself once per child, so the depth of the result equals the depth of the
             * domain tree. A node without children or attributes yields empty lists.
             */
            fun from(node: DomainConfigurationAttributesNode): Node = Node(
                node.name,
                node.children.map { from(it) },
                node.attributes.map { Attribute(it.fullPath, it.name, it.value, it.format, it.type) }
            )
        }
    }

    data class Attribute(
        val fullPath: String,
        val name: String,
        val value: String?,
        val format: String?,
        val type: DomainAttributeType
    )

    companion object {
        fun from(nodes: List<DomainConfigurationAttributesNode>) =
            GetDomainConfigurationAttributeTreeResponse(nodes.map { Node.from(it) })
    }
}
