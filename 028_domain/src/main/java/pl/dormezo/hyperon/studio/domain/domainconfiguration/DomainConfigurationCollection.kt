package pl.dormezo.hyperon.studio.domain.domainconfiguration

/**
 * A collection of a configured element with its elements; multiple tells whether it may hold more
 * than one element.
 */
data class DomainConfigurationCollection(
    val id: Int,
    val code: String,
    val name: String,
    val order: Int,
    val multiple: Boolean,
    val elements: List<DomainConfigurationCollectionElementHeader>
)
