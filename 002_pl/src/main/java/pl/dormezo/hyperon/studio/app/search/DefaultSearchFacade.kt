/*
 * Hands each search query straight to the search use case and returns its result unchanged, with
 * no logic of its own.
 */
package pl.dormezo.hyperon.studio.app.search

import pl.dormezo.hyperon.studio.app.search.`in`.port.SearchQuery
import pl.dormezo.hyperon.studio.app.search.`in`.port.SearchResult
import pl.dormezo.hyperon.studio.app.search.usecase.SearchUseCase

internal class DefaultSearchFacade(private val searchUseCase: SearchUseCase) : SearchFacade {

    override fun search(query: SearchQuery): SearchResult =
            searchUseCase.handle(query)

}
