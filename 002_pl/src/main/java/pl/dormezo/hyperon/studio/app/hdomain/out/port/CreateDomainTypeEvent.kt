/*
 * Carries what is needed to create one domain type in a profile: its code, name, root flag,
 * components that point at other types by typeCode, and attributes with ordering and default
 * values.
 */
package pl.dormezo.hyperon.studio.app.hdomain.out.port

import pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc.DomainAttributeValue

data class CreateDomainTypeEvent(
    val profileCode: String,
    val code: String,
    val name: String,
    val description: String?,
    val root: Boolean,
    val components: List<DomainComponent>,
    val attributes: List<DomainAttribute>,
) {

    data class DomainComponent(
        val code: String,
        val name: String,
        val typeCode: String,
        val inTree: Boolean,
    )

    /**
     * attributeOrder and groupOrder are plain integers, and nothing here checks their range or
     * uniqueness.
     */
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
