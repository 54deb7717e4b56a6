/*
 * Holds the set of function data type names sent in the dictionaries response.
 */
package pl.dormezo.hyperon.studio.app.dictionary.`in`.adapter.mvc

data class FunctionDictionariesResponse(
    val dataTypes:Set<String>
)
