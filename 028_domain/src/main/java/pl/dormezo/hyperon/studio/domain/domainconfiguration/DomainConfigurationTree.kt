package pl.dormezo.hyperon.studio.domain.domainconfiguration

/**
 * The configuration of one profile as a tree: the collections of the root element, each with its
 * elements, each element with its own collections.
 */
data class DomainConfigurationTree(
    val nodes: List<Node>
) {
    data class Node(
        val path: String,
        val code: String,
        val name: String,
        val type: NodeType,
        val children: List<Node> = emptyList()
    )

    /**
     * A REFERENCE node stands for an element that lives in another collection; it has no children
     * of its own in the tree.
     */
    enum class NodeType {
        COLLECTION,
        ELEMENT,
        REFERENCE
    }

    companion object {
        val EMPTY = DomainConfigurationTree(emptyList())
    }
}
