/*
 * Wraps the domain SearchResult, whose fully qualified name is needed because this port type has
 * the same simple name.
 */
package pl.dormezo.hyperon.studio.app.search.`in`.port

data class SearchResult(
    val searchResult: pl.dormezo.hyperon.studio.domain.search.SearchResult
)
