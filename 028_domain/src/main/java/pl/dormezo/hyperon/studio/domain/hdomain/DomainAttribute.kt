package pl.dormezo.hyperon.studio.domain.hdomain

/**
 * An attribute of a domain type with its default value; defaultValueType tells how defaultValue
 * is read.
 */
data class DomainAttribute(
    val code: String,
    val name: String,
    val attributeOrder: Int,
    val groupOrder: Int,
    val defaultValueType: DomainAttributeValueType,
    val defaultValue: String?,
    val description: String?,
    val group: String?
) {
    /**
     * The form the stored type attributes are read in: value is the default value, defaultValue
     * its type.
     */
    constructor(
        code: String,
        name: String,
        attrOrder: Int,
        groupOrder: Int,
        description: String?,
        groupName: String?,
        value: String?,
        defaultValue: DomainAttributeValueType
    ) : this(code, name, attrOrder, groupOrder, defaultValue, value, description, groupName)
}
