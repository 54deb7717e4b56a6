/*
 * Mirrors the domain configuration tree for the client. Each domain node and its children are
 * converted recursively into Node, keeping path, code, name and the domain NodeType.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationTree

data class GetDomainConfigurationTreeResponse(val nodes: List<Node>) {

    data class Node(
        val path: String,
        val code: String,
        val name: String,
        val type: DomainConfigurationTree.NodeType,
        val children: List<Node>
    ) {
        companion object {
            /**
             * A leaf becomes a node with an empty children list.
             */
            fun from(node: DomainConfigurationTree.Node): Node =
                Node(node.path, node.code, node.name, node.type, node.children.map { from(it) })
        }
    }

    companion object {
        fun from(tree: DomainConfigurationTree) = GetDomainConfigurationTreeResponse(tree.nodes.map { Node.from(it) })
    }
}
