/*
 * Translates between the studio's search element enums and the library's GlobalSearchElement in
 * both directions, using one fixed table for forward lookups and its inversion for reverse ones.
 */
package pl.dormezo.hyperon.studio.adapter.search

import pl.dormezo.hyperon.studio.domain.search.ContextElement
import pl.dormezo.hyperon.studio.domain.search.DecisionTableElement
import pl.dormezo.hyperon.studio.domain.search.DecisionTableMatrixElement
import pl.dormezo.hyperon.studio.domain.search.DomainElement
import pl.dormezo.hyperon.studio.domain.search.FunctionElement
import pl.dormezo.hyperon.studio.domain.search.OblevikSystemElement
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchElement

internal object GlobalSearchElementMapping {
    /**
     * Keys come from five different enums that share the OblevikSystemElement type, 17 rows in
     * all; an element without a row makes map throw, so each new enum constant needs one here.
     */
    private val MAP: Map<OblevikSystemElement, GlobalSearchElement> = mapOf(
        DecisionTableElement.DECISION_TABLE_CODE to GlobalSearchElement.PARAMETER_CODE,
        DecisionTableElement.DECISION_TABLE_DESCRIPTION to GlobalSearchElement.PARAMETER_DESCRIPTION,
        DecisionTableElement.DECISION_TABLE_TAG to GlobalSearchElement.PARAMETER_TAG,
        DecisionTableElement.DECISION_TABLE_LEVEL_CODE to GlobalSearchElement.PARAMETER_LEVEL_CODE,
        DecisionTableElement.DECISION_TABLE_LEVEL_VALUE_SOURCE to GlobalSearchElement.PARAMETER_LEVEL_SOURCE,
        DecisionTableMatrixElement.DECISION_TABLE_MATRIX_CELL_VALUE to GlobalSearchElement.PARAMETER_MATRIX_CELL_VALUE,
        DomainElement.DOMAIN_ELEMENT_CODE to GlobalSearchElement.DOMAIN_ELEMENT_CODE,
        DomainElement.DOMAIN_ELEMENT_TAG to GlobalSearchElement.DOMAIN_ELEMENT_TAG,
        DomainElement.DOMAIN_ATTRIBUTE_CODE to GlobalSearchElement.DOMAIN_ATTRIBUTE_CODE,
        DomainElement.DOMAIN_ATTRIBUTE_VALUE to GlobalSearchElement.DOMAIN_ATTRIBUTE_VALUE,
        DomainElement.DOMAIN_LOCAL_ATTRIBUTE_VALUE to GlobalSearchElement.DOMAIN_LOCAL_ATTRIBUTE_VALUE,
        DomainElement.DOMAIN_LOCAL_ATTRIBUTE_CODE to GlobalSearchElement.DOMAIN_LOCAL_ATTRIBUTE_CODE,
        FunctionElement.FUNCTION_CODE to GlobalSearchElement.FUNCTION_CODE,
        FunctionElement.FUNCTION_BODY to GlobalSearchElement.FUNCTION_BODY,
        FunctionElement.FUNCTION_TAG to GlobalSearchElement.FUNCTION_TAG,
        ContextElement.CONTEXT_TYPE_NAME to GlobalSearchElement.CONTEXT_TYPE_NAME,
        ContextElement.CONTEXT_ATTRIBUTE_NAME to GlobalSearchElement.CONTEXT_ATTRIBUTE_NAME
    )

    /**
     * associate keeps the last key for a repeated value, so from is a true inverse only while
     * every value above is distinct, as all 17 are; e.g. PARAMETER_CODE maps back to
     * DECISION_TABLE_CODE.
     */
    private val REVERSED_MAP = MAP.entries.associate { it.value to it.key }

    /**
     * Throws IllegalArgumentException naming the element through elementName() instead of
     * returning null, so callers never receive an unmapped value.
     */
    fun map(hyperonSystemElement: OblevikSystemElement): GlobalSearchElement {
        return MAP[hyperonSystemElement] ?: throw IllegalArgumentException("Unknown element! name: ${hyperonSystemElement.elementName()}")
    }

    /**
     * Any library element outside the table's 17 values throws here rather than yielding a studio
     * element.
     */
    fun from(globalSearchElement: GlobalSearchElement): OblevikSystemElement {
        return REVERSED_MAP[globalSearchElement] ?: throw IllegalArgumentException("Unknown element! name: $globalSearchElement")
    }
}
