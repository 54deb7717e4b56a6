/*
 * Response body holding the distinct default-value change actions for domains.
 */
package pl.dormezo.hyperon.studio.app.dictionary.`in`.adapter.mvc

data class DomainDictionariesResponse(
    val defaultValueChangeActions: Set<String>
)
