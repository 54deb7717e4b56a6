package pl.dormezo.hyperon.studio.domain.hdomain

/**
 * A type of the domain definition of one profile; rootType marks the type the configuration tree
 * starts from.
 */
data class DomainType(
    val code: String,
    val name: String,
    val description: String?,
    val rootType: Boolean,
    val components: List<DomainComponent> = emptyList(),
    val attributes: List<DomainAttribute> = emptyList()
) {
    val root: Boolean
        get() = rootType
}
