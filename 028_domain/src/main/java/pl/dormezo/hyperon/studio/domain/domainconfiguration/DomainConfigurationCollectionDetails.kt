/*
 * Holds the collections of a configured element; EMPTY is the instance with none.
 */
package pl.dormezo.hyperon.studio.domain.domainconfiguration

data class DomainConfigurationCollectionDetails(
    val collections: List<DomainConfigurationCollection>
) {
    companion object {
        val EMPTY = DomainConfigurationCollectionDetails(emptyList())
    }
}
