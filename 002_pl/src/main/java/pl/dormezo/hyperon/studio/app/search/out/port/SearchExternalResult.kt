/*
 * Wraps a domain SearchResult as the outbound port's return value.
 */
package pl.dormezo.hyperon.studio.app.search.out.port

import pl.dormezo.hyperon.studio.domain.search.SearchResult

data class SearchExternalResult(
    val searchResult: SearchResult
)
