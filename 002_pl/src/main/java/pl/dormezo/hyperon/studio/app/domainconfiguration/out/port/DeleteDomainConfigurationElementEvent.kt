package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.app.domainconfiguration.dto.GetDomainConfigurationElement

/**
 * The element to remove as looked up before: parentElementId is the id of the element whose
 * collection holds it.
 */
data class DeleteDomainConfigurationElementEvent(
    val path: String,
    val profileCode: String,
    val parentElementId: Int?,
    val domainElement: GetDomainConfigurationElement.DomainElementBasic?
)
