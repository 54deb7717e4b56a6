package pl.dormezo.hyperon.studio.domain.hdomain

/**
 * Every domain type of one profile.
 */
data class DomainDefinition(
    val types: List<DomainType>
)
