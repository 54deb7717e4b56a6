package pl.dormezo.hyperon.studio.domain.hdomain

/**
 * Builds the root domain type that every new profile starts with.
 */
object DomainTypeFactory {
    const val DEFAULT_ROOT_DOMAIN_TYPE_CODE = "ROOT"
    const val DEFAULT_ROOT_DOMAIN_TYPE_NAME = "Root"

    fun createDefaultRootDomainType(): DomainType = DomainType(
        code = DEFAULT_ROOT_DOMAIN_TYPE_CODE,
        name = DEFAULT_ROOT_DOMAIN_TYPE_NAME,
        description = null,
        rootType = true
    )
}
