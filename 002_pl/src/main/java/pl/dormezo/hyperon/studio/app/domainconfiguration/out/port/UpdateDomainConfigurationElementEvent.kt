package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

data class UpdateDomainConfigurationElementEvent(
    val path: String,
    val profileCode: String,
    val code: String,
    val name: String,
    val description: String?,
    val attributes: List<Attribute>,
    val dynamicAttributes: List<DynamicAttribute>,
    val tags: List<String>
) {
    /**
     * The value of an attribute of the element's type; a null value clears it.
     */
    data class Attribute(
        val code: String,
        val value: AttributeValue?
    )

    /**
     * An attribute that the element holds on its own, outside of its type.
     */
    data class DynamicAttribute(
        val code: String,
        val name: String,
        val type: String,
        val description: String?,
        val value: AttributeValue?
    )

    /**
     * A value and how it is read; it is handed to the core as "<prefix> <value>".
     */
    data class AttributeValue(
        val type: Type,
        val value: String?
    ) {
        enum class Type(val prefix: String) {
            LITERAL("L"),
            PARAMETER("P"),
            FUNCTION("F")
        }
    }
}
