package pl.dormezo.hyperon.studio.domain.domainconfiguration

/**
 * One configured attribute; fullPath is the path of the element that holds it, for example
 * "ACTION/Step1[0]".
 */
data class DomainConfigurationAttribute(
    val fullPath: String,
    val name: String,
    val value: String?,
    val format: String?,
    val type: DomainAttributeType
)
