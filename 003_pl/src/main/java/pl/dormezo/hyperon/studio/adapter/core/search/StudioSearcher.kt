/*
 * Runs one global search and returns what a DefaultStudioSearchListener gathered. A new listener
 * is built for each call, passed to the searcher, and read once the search completes.
 */
package pl.dormezo.hyperon.studio.adapter.core.search

import pl.dormezo.mpp.mp.search.global.GlobalSearcher
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchConfiguration
import pl.dormezo.mpp.mp.service.globalsearch.GlobalSearchEntryResolver

class StudioSearcher(
    private val searcher: GlobalSearcher,
    private val resolver: GlobalSearchEntryResolver
) {
    fun search(
        searchPhrase: String,
        searchId: Int,
        profileCode: String?,
        searchConfiguration: GlobalSearchConfiguration
    ): StudioSearchListener.SearchResult {

        val listener: DefaultStudioSearchListener = DefaultStudioSearchListener(resolver, searchPhrase)
        // Calling get() waits for the search to finish, so the result below is read only after it
        // ends.
        searcher.search(searchId, searchConfiguration, listener, profileCode).get()
        return listener.searchResult
    }
}
