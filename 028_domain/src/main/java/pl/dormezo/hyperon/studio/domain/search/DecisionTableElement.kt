/*
 * Decision table search elements; elementName returns the constant's name, for example
 * "DECISION_TABLE_TAG".
 */
package pl.dormezo.hyperon.studio.domain.search

enum class DecisionTableElement : OblevikSystemElement {
    DECISION_TABLE_CODE, DECISION_TABLE_DESCRIPTION, DECISION_TABLE_LEVEL_CODE,
    DECISION_TABLE_LEVEL_VALUE_SOURCE, DECISION_TABLE_TAG;

    override fun elementName(): String {
        return name
    }
}
