package pl.dormezo.hyperon.studio.domain.domainconfiguration

/**
 * One configured element as it is edited: its header, the values of its type's attributes, the
 * attributes it holds on its own (dynamic attributes) and the names of its tags.
 */
data class DomainConfigurationElementDetails(
    val path: String,
    val code: String,
    val name: String,
    val description: String?,
    val typeCode: String?,
    val attributes: List<Attribute>,
    val dynamicAttributes: List<Attribute>,
    val tags: List<String>
) {
    data class Attribute(
        val code: String,
        val name: String,
        val description: String?,
        val group: String?,
        val value: Value?
    )

    /**
     * A value and how it is read.
     */
    data class Value(
        val type: DomainAttributeType,
        val value: String?
    )
}
