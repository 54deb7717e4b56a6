/*
 * Converts element kinds both ways between the worksession DTO's MpElementType and the domain
 * ElementType, one-to-one, so from and to undo each other.
 */
package pl.dormezo.hyperon.studio.adapter.common.converters

import pl.dormezo.hyperon.studio.domain.commons.ElementType
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType

object ElementTypeConverter {

    fun from(mpElementType: MpElementType): ElementType {
        return when (mpElementType) {
            MpElementType.FUNCTION -> ElementType.FUNCTION
            MpElementType.DOMAIN_OBJECT -> ElementType.DOMAIN
            // Names differ here: PARAMETER pairs with DECISION_TABLE, like DOMAIN_OBJECT with
            // DOMAIN; to reverses both pairings.
            MpElementType.PARAMETER -> ElementType.DECISION_TABLE
        }
    }

    fun to(elementType: ElementType): MpElementType {
        return when (elementType) {
            ElementType.FUNCTION -> MpElementType.FUNCTION
            ElementType.DOMAIN -> MpElementType.DOMAIN_OBJECT
            ElementType.DECISION_TABLE -> MpElementType.PARAMETER
        }
    }
}
