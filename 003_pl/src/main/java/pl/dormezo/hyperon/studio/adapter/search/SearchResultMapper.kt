package pl.dormezo.hyperon.studio.adapter.search

import pl.dormezo.hyperon.studio.adapter.core.search.StudioSearchListener
import pl.dormezo.hyperon.studio.app.search.out.port.SearchExternalResult
import pl.dormezo.hyperon.studio.domain.search.SearchResult
import pl.dormezo.mpp.mp.api.dto.search.global.GlobalSearchEntryDto

class SearchResultMapper {
    /**
     * Each category list is mapped entry by entry in its original order, so empty lists stay
     * empty; null entries (the listener's lists allow them) are left out. searchReachedLimit is
     * passed through unchanged.
     */
    internal fun map(searchResult: StudioSearchListener.SearchResult): SearchExternalResult =
        SearchExternalResult(
            SearchResult(
                decisionTable = searchResult.decisionTableEntries.toResultEntries(),
                decisionTableMatrix = searchResult.decisionTableMatrixEntries.toResultEntries(),
                function = searchResult.functionEntries.toResultEntries(),
                domain = searchResult.domainEntries.toResultEntries(),
                context = searchResult.contextEntries.toResultEntries(),
                searchReachedLimit = searchResult.searchReachedLimit
            )
        )

    private fun List<GlobalSearchEntryDto?>.toResultEntries() = filterNotNull().map { it.toResultEntry() }

    /**
     * When nameWrapper is null, the location still exists, with both fields null, rather than
     * failing.
     */
    private fun GlobalSearchEntryDto.toResultEntry() = SearchResult.Entry(
        searchElement = GlobalSearchElementMapping.from(element),
        location = SearchResult.Entry.Location(nameWrapper?.name, nameWrapper?.additionalInfo),
        matchesCount = matchesCount,
        value = value
    )
}
