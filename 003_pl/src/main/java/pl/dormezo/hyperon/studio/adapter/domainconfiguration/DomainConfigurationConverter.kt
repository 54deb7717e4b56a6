/*
 * Translates the studio's enums for attribute value types and value actions into their equivalents
 * in the mpp model and back. Translation is one-to-one by constant, except that the reverse
 * mappings fall back to LITERAL.
 */
package pl.dormezo.hyperon.studio.adapter.domainconfiguration

import pl.dormezo.hyperon.studio.domain.hdomain.DomainAttributeValueAction
import pl.dormezo.hyperon.studio.domain.hdomain.DomainAttributeValueType
import pl.dormezo.mpp.domain.objects.DomainObjectTypeAttributeValueType
import pl.dormezo.mpp.mp.api.dto.domain.DomainTypeAttributeActions

object DomainConfigurationConverter {

    /**
     * The when has no else branch, so each new constant in the source enum forces a new case here.
     */
    fun map(type: DomainAttributeValueType): DomainObjectTypeAttributeValueType {
        return when (type) {
            DomainAttributeValueType.FUNCTION -> DomainObjectTypeAttributeValueType.FUNCTION
            DomainAttributeValueType.PARAMETER -> DomainObjectTypeAttributeValueType.PARAMETER
            DomainAttributeValueType.LITERAL -> DomainObjectTypeAttributeValueType.LITERAL

        }
    }

    /**
     * A null or any constant without a case here yields LITERAL instead of failing.
     */
    fun map(type: DomainObjectTypeAttributeValueType?): DomainAttributeValueType {
        return when (type) {
            DomainObjectTypeAttributeValueType.FUNCTION -> DomainAttributeValueType.FUNCTION
            DomainObjectTypeAttributeValueType.PARAMETER -> DomainAttributeValueType.PARAMETER
            DomainObjectTypeAttributeValueType.LITERAL -> DomainAttributeValueType.LITERAL
            else -> DomainAttributeValueType.LITERAL
        }
    }

    /**
     * Matches the exact constant name, case included: "FUNCTION" gives FUNCTION, but "function",
     * "" or anything else gives LITERAL.
     */
    fun map(value: String): DomainAttributeValueType {
        return when (value) {
            DomainObjectTypeAttributeValueType.FUNCTION.name -> DomainAttributeValueType.FUNCTION
            DomainObjectTypeAttributeValueType.PARAMETER.name -> DomainAttributeValueType.PARAMETER
            DomainObjectTypeAttributeValueType.LITERAL.name -> DomainAttributeValueType.LITERAL

            else -> DomainAttributeValueType.LITERAL
        }
    }

    /**
     * Exhaustive like the first map, so adding an action to the source enum stops compilation
     * until it is mapped here.
     */
    fun map(actionValue: DomainAttributeValueAction): DomainTypeAttributeActions {
        return when (actionValue) {
            DomainAttributeValueAction.SET_TO_ALL -> DomainTypeAttributeActions.SET_TO_ALL
            DomainAttributeValueAction.NO_CHANGES -> DomainTypeAttributeActions.NO_CHANGES
            DomainAttributeValueAction.ADD_NEW_DEFAULT -> DomainTypeAttributeActions.ADD_NEW_DEFAULT
            DomainAttributeValueAction.SET_ONLY_FOR_EMPTY -> DomainTypeAttributeActions.SET_ONLY_FOR_EMPTY
            DomainAttributeValueAction.SET_NOT_EQUAL_TO_OLD -> DomainTypeAttributeActions.SET_NOT_EQUAL_TO_OLD
            DomainAttributeValueAction.SET_ONLY_EQUAL_TO_OLD ->DomainTypeAttributeActions.SET_ONLY_EQUAL_TO_OLD
            DomainAttributeValueAction.SET_EMPTY_OR_EQUAL_TO_OLD -> DomainTypeAttributeActions.SET_EMPTY_OR_EQUAL_TO_OLD
        }
    }
}
