package pl.dormezo.hyperon.studio.adapter.search

import pl.dormezo.hyperon.studio.adapter.core.search.StudioSearchListener
import pl.dormezo.hyperon.studio.app.search.out.port.SearchExternalResult
import pl.dormezo.hyperon.studio.domain.search.SearchResult
import pl.dormezo.mpp.mp.api.dto.search.global.GlobalSearchEntryDto

class SearchResultMapper {
    /**
     * Each category list is mapped entry by entry in its original order, so empty lists stay
     * empty. searchReachedLimit is passed through unchanged.
     */
    internal fun map(searchResult: StudioSearchListener.SearchResult): SearchExternalResult =
        SearchExternalResult(
            SearchResult(
                decisionTableEntries = searchResult.decisionTableEntries.map { it.toResultEntry() },
                decisionTableMatrixEntries = searchResult.decisionTableMatrixEntries.map { it.toResultEntry() },
                functionEntries = searchResult.functionEntries.map { it.toResultEntry() },
                domainEntries = searchResult.domainEntries.map { it.toResultEntry() },
                contextEntries = searchResult.contextEntries.map { it.toResultEntry() },
                searchReachedLimit = searchResult.searchReachedLimit
            )
        )

    /**
     * When nameWrapper is null, the location still exists, with both fields null, rather than
     * failing.
     */
    private fun GlobalSearchEntryDto.toResultEntry() = SearchResult.Entry(
        element = GlobalSearchElementMapping.from(element),
        location = SearchResult.Entry.Location(nameWrapper?.name, nameWrapper?.additionalInfo),
        matchesCount = matchesCount,
        value = value
    )
}
