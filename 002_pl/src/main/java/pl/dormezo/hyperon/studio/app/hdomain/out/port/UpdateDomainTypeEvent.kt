package pl.dormezo.hyperon.studio.app.hdomain.out.port

import pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc.DomainAttributeValue
import pl.dormezo.hyperon.studio.domain.hdomain.DomainAttributeValueAction

/**
 * The new state of the type code of one profile. defaultValueChangeAction tells what a changed
 * default value does to the values already configured.
 */
data class UpdateDomainTypeEvent(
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

    data class DomainAttribute(
        val code: String,
        val name: String,
        val attributeOrder: Int,
        val groupOrder: Int,
        val defaultValue: DomainAttributeValue,
        val defaultValueChangeAction: DomainAttributeValueAction,
        val description: String?,
        val group: String?,
    )
}
