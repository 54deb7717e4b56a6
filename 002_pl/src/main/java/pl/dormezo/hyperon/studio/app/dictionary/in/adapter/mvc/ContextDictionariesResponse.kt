/*
 * Response body listing the context types as plain strings.
 */
package pl.dormezo.hyperon.studio.app.dictionary.`in`.adapter.mvc

data class ContextDictionariesResponse(
    val types: List<String>
)
