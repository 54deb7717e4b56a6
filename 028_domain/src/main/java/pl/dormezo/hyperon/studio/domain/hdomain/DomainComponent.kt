package pl.dormezo.hyperon.studio.domain.hdomain

/**
 * A collection of a domain type: its elements are of type typeCode; visible (inTree) tells whether
 * the collection is shown in the configuration tree.
 */
data class DomainComponent(
    val code: String,
    val name: String,
    val typeCode: String,
    val visible: Boolean
) {
    val inTree: Boolean
        get() = visible
}
