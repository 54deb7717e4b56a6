package pl.dormezo.hyperon.studio.app.bookmark.`in`.adapter.mvc

/**
 * Points at a node of the domain configuration: fullPath of the node, its name, and nodePath, the
 * path of the tree the node was opened in.
 */
data class DomainFilter(
    val fullPath: String,
    val name: String?,
    val nodePath: String?,
)
