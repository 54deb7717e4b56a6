/*
 * A typed attribute value whose text, when not null, Bean Validation limits to 255 characters.
 */
package pl.dormezo.hyperon.studio.app.hdomain.`in`.adapter.mvc

import javax.validation.constraints.Size

import pl.dormezo.hyperon.studio.domain.hdomain.DomainAttributeValueType

data class DomainAttributeValue(
    val type: DomainAttributeValueType,
    @field:Size(max = 255)
    val value: String?
)
