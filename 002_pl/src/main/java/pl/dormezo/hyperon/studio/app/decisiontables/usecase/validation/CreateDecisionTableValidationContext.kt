/*
 * Bundles a decision table that is being created with the data its validation rules check it
 * against: allowed types, matchers and sorting values, the master table, the existence flag and
 * the rights results. The companion `from` unpacks a dictionaries result, merges the type codes
 * and lowercases the sorting values. It then calls the secondary constructor, which derives the
 * master level codes.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.dictionary.dto.DecisionTableDictionariesResult
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightResult
import pl.dormezo.hyperon.studio.domain.decisiontables.DecisionTable

data class CreateDecisionTableValidationContext(
    val decisionTable: DecisionTable,
    val exist:Boolean,
    val availableTypes: Set<String>,
    val availableMatchers: Map<String, Set<String>>,
    val availableSorting: Set<String>,
    val availableSortingLang: Set<String>,
    val alias: Boolean, // gdy decision table to alias
    val masterDecisionTable: DecisionTable?,
    val masterDecisionTableLevelCodes: Set<String>,
    val checkedRights: List<CheckRightResult>?

) {

    // Level codes are taken from the master decision table, if present
    constructor(
        decisionTable: DecisionTable,
        exist: Boolean,
        availableTypes: Set<String>,
        availableMatchers: Map<String, Set<String>>,
        availableSorting: Set<String>,
        availableSortingLang: Set<String>,
        alias: Boolean,
        masterDecisionTable: DecisionTable?,
        checkedRights: List<CheckRightResult>?
    ) : this(
        decisionTable,
        exist,
        availableTypes,
        availableMatchers,
        availableSorting,
        availableSortingLang,
        alias,
        masterDecisionTable,
        masterDecisionTable?.levels()?.map { it.code }?.toSet() ?: emptySet(),
        checkedRights
    )

    companion object {
        fun from(
            decisionTable: DecisionTable,
            decisionTableDictionariesResult: DecisionTableDictionariesResult,
            masterDecisionTable: DecisionTable?,
            exist:Boolean,
            checkedRights: List<CheckRightResult>?
        ): CreateDecisionTableValidationContext {
            // Destructuring is positional through componentN, so reordering the result's
            // properties would silently swap these values.
            val (types, matchers, sorting, sortingLang, userDefinedTypes) = decisionTableDictionariesResult
            // Built-in types and user-defined type codes are merged into one set, so ["a"] plus
            // code "a" yields {"a"}.
            val availableTypes: Set<String> = types.toSet() + userDefinedTypes.map { it.code }
            // Naming checkedRights with nine arguments selects the secondary constructor, so level
            // codes always come from the master table here.
            return CreateDecisionTableValidationContext(
                decisionTable,
                exist,
                availableTypes,
                matchers,
                sorting.toLowerCase(),
                sortingLang.toLowerCase(),
                decisionTable.alias,
                masterDecisionTable,
                checkedRights = checkedRights
            )
        }

        // Each value is lowercased and duplicates collapse, e.g. ["ASC", "asc"] becomes {"asc"},
        // so the sorting sets hold only lowercase entries.
        private fun List<String>.toLowerCase() = this.map { it.lowercase() }.toSet()
    }
}
