/*
 * Returns the details of one domain configuration element: its path, code, name, description, type
 * code, fixed and dynamic attributes, and tags. from copies each field. Both attribute lists are
 * passed on as the domain's own Attribute type rather than mapped.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationElementDetails

data class GetDomainConfigurationElementDetailsResponse(
    val path: String,
    val code: String,
    val name: String,
    val description: String?,
    val typeCode: String?,
    val attributes: List<DomainConfigurationElementDetails.Attribute>,
    val dynamicAttributes: List<DomainConfigurationElementDetails.Attribute>,
    val tags: List<String>
) {
    companion object {
        fun from(details: DomainConfigurationElementDetails) = GetDomainConfigurationElementDetailsResponse(
            path = details.path,
            code = details.code,
            name = details.name,
            description = details.description,
            typeCode = details.typeCode,
            attributes = details.attributes,
            dynamicAttributes = details.dynamicAttributes,
            tags = details.tags
        )
    }
}
