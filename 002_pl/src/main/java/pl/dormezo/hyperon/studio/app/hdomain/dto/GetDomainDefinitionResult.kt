/*
 * Read model of a domain definition. It lists types, each with components that point at other
 * types by typeCode and attributes that carry a default value and ordering numbers.
 * GetDomainDefinitionResponse carries these nested types as they are, so a field change here also
 * reaches that response.
 */
package pl.dormezo.hyperon.studio.app.hdomain.dto

import pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc.DomainAttributeValue

data class GetDomainDefinitionResult(
    val types: List<DomainType>
) {
    data class DomainType(
        val code: String,
        val name: String,
        val description: String?,
        val root: Boolean,
        val components: List<DomainComponent>,
        val attributes: List<DomainAttribute>,
    )

    data class DomainComponent(
        val code: String,
        val name: String,
        val typeCode: String,
        val inTree: Boolean,
    )

    data class DomainAttribute(
        val code: String,
        val name: String,
        val attributeOrder: Int,
        val groupOrder: Int,
        val defaultValue: DomainAttributeValue,
        val description: String?,
        val group: String?,
    )
}
