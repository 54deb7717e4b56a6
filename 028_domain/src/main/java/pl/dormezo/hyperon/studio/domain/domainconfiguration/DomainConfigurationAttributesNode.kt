package pl.dormezo.hyperon.studio.domain.domainconfiguration

/**
 * One segment of the attribute tree: its child segments and the attributes of the element that
 * ends at it. Both lists are filled while the tree is built.
 */
data class DomainConfigurationAttributesNode(
    val name: String,
    val children: MutableList<DomainConfigurationAttributesNode> = mutableListOf(),
    val attributes: MutableList<DomainConfigurationAttribute> = mutableListOf()
)
