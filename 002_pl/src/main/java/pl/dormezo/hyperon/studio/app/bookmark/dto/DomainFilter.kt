package pl.dormezo.hyperon.studio.app.bookmark.dto

/**
 * Points at a node of the domain configuration: fullPath of the node, its name, and nodePath, the
 * path of the tree the node was opened in. id is the domain element's id, set once the path has
 * been resolved; the stored bookmark filter calls name nodeName and nodePath rootProfileCode.
 */
data class DomainFilter(
    val fullPath: String,
    val name: String?,
    val nodePath: String?,
) {
    var id: Int? = null

    val nodeName: String? get() = name
    val rootProfileCode: String? get() = nodePath

    /**
     * The stored form; a domain bookmark without a path cannot be opened and is refused.
     */
    constructor(id: Int?, fullPath: String?, nodeName: String?, rootProfileCode: String?) : this(
        requireNotNull(fullPath) { "Domain bookmark filter without a path" },
        nodeName,
        rootProfileCode
    ) {
        this.id = id
    }
}
