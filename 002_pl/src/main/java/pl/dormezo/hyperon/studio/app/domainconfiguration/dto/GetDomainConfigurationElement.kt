package pl.dormezo.hyperon.studio.app.domainconfiguration.dto

import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc.DomainElementTag

/**
 * An element found by its path, with the id of the element whose collection holds it; both are
 * null when no element stands at the path.
 */
data class GetDomainConfigurationElement(
    val parentId: Int?,
    val domainElement: DomainElementBasic?
) {
    data class DomainElementBasic(
        val id: Int?,
        val code: String?,
        val name: String?,
        val description: String?,
        val head: Boolean,
        val collectionId: Int?,
        val parentId: Int?,
        val collectionCode: String?,
        val regionVersionId: Int?,
        val regionCode: String?,
        val tags: List<DomainElementTag>
    )
}
