/*
 * Refuses history for a decision table that is an alias, carrying its master table name.
 */
package pl.dormezo.hyperon.studio.app.exception

import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable

/**
 * masterName must be set, because a null makes the !! throw NullPointerException while this
 * exception is built.
 */
class HistoryNotAvailableForAliasesStudioException(decisionTable: DecisionTable) : StudioException(
    "${decisionTable.code} is an alias for ${decisionTable.masterName}. History is not available for aliases",
    MessageCode.DECISION_TABLE_HISTORY_NOT_AVAILABLE_FOR_ALIASES,
    arrayOf<Any>(decisionTable.masterName!!)
)
