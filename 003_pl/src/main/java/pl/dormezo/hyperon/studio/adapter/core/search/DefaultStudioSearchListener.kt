/*
 * Gathers the results of one global search into a single SearchResult as the searcher's callbacks
 * arrive. Each found entry is resolved into a DTO using the phrase given at construction, then
 * added to the collection for its category. Global and category errors are recorded as error
 * objects, and a category that hits its limit flags the whole result. The end-of-search callbacks
 * only log. The result is one shared object changed in place, so readers see it grow.
 */
package pl.dormezo.hyperon.studio.adapter.core.search

import mu.KotlinLogging
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchCategory
import pl.dormezo.mpp.mp.search.global.entry.GlobalSearchEntry
import pl.dormezo.mpp.mp.service.globalsearch.GlobalSearchEntryResolver

internal class DefaultStudioSearchListener(
        private val resolver: GlobalSearchEntryResolver,
        private val searchPhrase: String
) : StudioSearchListener {

    private val logger = KotlinLogging.logger { }

    private val result = StudioSearchListener.SearchResult()

    // The live result, not a copy, so it keeps changing while callbacks still arrive.
    override val searchResult: StudioSearchListener.SearchResult
        get() = result

    override fun entryFound(entry: GlobalSearchEntry?) {
        // A null entry is logged and skipped, so the remaining callbacks still fill the result.
        if (entry == null) {
            logger.warn { "Search listener received null entry!" }
            return
        }
        logger.debug {"Received entry: $entry"}

        // Every entry is resolved against the same phrase, so one listener instance serves one
        // search phrase.
        val dto = resolver.resolveEntry(entry, searchPhrase)
        val tree = when(dto.category) {
            // The exception leaves entryFound before anything is added, so the entry is lost and
            // the error goes back to the caller of this callback.
            null -> throw IllegalArgumentException("Category cannot be null!")
            GlobalSearchCategory.PARAMETER -> result.decisionTableEntries
            GlobalSearchCategory.PARAMETER_MATRIX -> result.decisionTableMatrixEntries
            GlobalSearchCategory.FUNCTION -> result.functionEntries
            GlobalSearchCategory.DOMAIN -> result.domainEntries
            GlobalSearchCategory.CONTEXT -> result.contextEntries
        }
        tree.add(dto)
    }

    override fun categorySearchEnded(globalSearchJobId: Int, category: GlobalSearchCategory?, entriesFound: Int) {
        logger.debug { "Category search ended. globalSearchJobId: $globalSearchJobId category: $category, entriesFound: $entriesFound" }
    }

    override fun globalSearchEnded(globalSearchJobId: Int) {
        logger.debug { "Global search ended. globalSearchJobId: $globalSearchJobId" }
    }

    override fun globalSearchError(globalSearchJobId: String?) {
        logger.warn { "Global search error! globalSearchJobId: $globalSearchJobId"}
        // The job id is stored exactly as received, including null.
        result.globalSearchErrors.add(StudioSearchListener.GlobalSearchError(globalSearchJobId))
    }

    override fun categorySearchError(globalSearchJobId: Int, category: GlobalSearchCategory?, errorMessage: String?) {
        logger.warn { "Category search error! globalSearchJobId: $globalSearchJobId category: $category errorMessage: $errorMessage"}
        // Only the category's name is kept, and it becomes null when the category is null.
        result.categorySearchErrors.add(StudioSearchListener.CategorySearchError(globalSearchJobId, category?.name, errorMessage))
    }

    override fun categorySearchReachedLimit(
        globalSearchJobId: Int,
        category: GlobalSearchCategory?,
        limit: Int,
    ) {
        logger.warn { "Category search reached limit! globalSearchJobId: $globalSearchJobId category: $category limit: $limit" }
        // Only a flag is set: the category and limit value appear in the log but not in the
        // result.
        result.markSearchReachedLimit()
    }

}
