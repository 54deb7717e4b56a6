/*
 * Response body for decision-table dictionaries: types, string sets keyed by matcher name, sorting
 * options and languages, and the user-defined types.
 */
package pl.dormezo.hyperon.studio.app.dictionary.`in`.adapter.mvc

data class DecisionTableDictionariesResponse(
    val types: List<String>,
    val matchers: Map<String, Set<String>>,
    val sorting: List<String>,
    val sortingLangs: List<String>,
    val userDefinedTypes: List<UserDefinedTypeResponse>
)
