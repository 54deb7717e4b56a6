package pl.dormezo.hyperon.studio.domain.hdomain

/**
 * A type of the domain definition of one profile; root marks the type the configuration tree
 * starts from.
 */
data class DomainType(
    val code: String,
    val name: String,
    val description: String?,
    val root: Boolean,
    val components: List<DomainComponent> = emptyList(),
    val attributes: List<DomainAttribute> = emptyList()
)
