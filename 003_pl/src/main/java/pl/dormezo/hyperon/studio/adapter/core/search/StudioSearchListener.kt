/*
 * Declares a search listener that exposes one collected SearchResult. The result holds a mutable
 * list of entry DTOs for each category, lists of global and per-category errors, and a flag for a
 * reached limit. The lists are mutable so that an implementation can append to them.
 */
package pl.dormezo.hyperon.studio.adapter.core.search

import pl.dormezo.mpp.mp.api.dto.search.global.GlobalSearchEntryDto
import pl.dormezo.mpp.mp.search.global.GlobalSearchListener

interface StudioSearchListener : GlobalSearchListener {
    val searchResult: SearchResult

    /**
     * Each list defaults to a new ArrayList per instance, so two results share storage only if
     * lists are passed in explicitly.
     */
    data class SearchResult(
        val decisionTableEntries: MutableList<GlobalSearchEntryDto?> = ArrayList<GlobalSearchEntryDto?>(),
        val decisionTableMatrixEntries: MutableList<GlobalSearchEntryDto?> = ArrayList<GlobalSearchEntryDto?>(),
        val functionEntries: MutableList<GlobalSearchEntryDto?> = ArrayList<GlobalSearchEntryDto?>(),
        val domainEntries: MutableList<GlobalSearchEntryDto?> = ArrayList<GlobalSearchEntryDto?>(),
        val contextEntries: MutableList<GlobalSearchEntryDto?> = ArrayList<GlobalSearchEntryDto?>(),
        val globalSearchErrors: MutableList<GlobalSearchError?> = ArrayList<GlobalSearchError?>(),
        val categorySearchErrors: MutableList<CategorySearchError?> = ArrayList<CategorySearchError?>()
    ) {
        /**
         * Starts false and can only turn true, through markSearchReachedLimit. The private setter
         * stops outside code from clearing it.
         */
        var searchReachedLimit: Boolean = false
            private set


        fun markSearchReachedLimit() {
            this.searchReachedLimit = true
        }
    }

    data class GlobalSearchError(val globalSearchJobId: String?)

    data class CategorySearchError(
        val globalSearchJobId: Int,
        val category: String?,
        val errorMessage: String?
    )
}
