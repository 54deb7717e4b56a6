/*
 * Handles a search by turning the incoming SearchQuery into a SearchExternalQuery, passing it to
 * the injected SearchExternalPort and wrapping the port's searchResult in a SearchResult, with no
 * state kept between calls.
 */
package pl.dormezo.hyperon.studio.app.search.usecase

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.search.`in`.port.SearchQuery
import pl.dormezo.hyperon.studio.app.search.`in`.port.SearchResult
import pl.dormezo.hyperon.studio.app.search.out.port.SearchExternalPort
import pl.dormezo.hyperon.studio.app.search.out.port.SearchExternalQuery
import pl.dormezo.hyperon.studio.app.search.out.port.SearchExternalResult

class SearchUseCase(
    private val searchExternalPort: SearchExternalPort
) : UseCase<SearchQuery, SearchResult> {

    override fun handle(input: SearchQuery): SearchResult {
        val query = SearchExternalQuery.from(input)
        val result = searchExternalPort.search(query)
        return result.toResult()
    }

    private fun SearchExternalResult.toResult() = SearchResult(searchResult)
}
