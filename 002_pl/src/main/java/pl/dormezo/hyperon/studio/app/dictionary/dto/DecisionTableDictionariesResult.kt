/*
 * Data class carrying decision-table dictionaries; matchers maps each key to a set of values.
 */
package pl.dormezo.hyperon.studio.app.dictionary.dto

data class DecisionTableDictionariesResult(
    val types: List<String>,
    val matchers: Map<String, Set<String>>,
    val sorting: List<String>,
    val sortingLangs: List<String>,
    val userDefinedTypes: List<UserDefinedTypeResult>
)
