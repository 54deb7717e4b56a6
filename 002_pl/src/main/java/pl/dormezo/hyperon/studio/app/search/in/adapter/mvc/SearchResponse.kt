/*
 * Converts a port-level search result into a response whose per-category entry lists are copied
 * into plain data classes. The from function unwraps the inner search result and passes each
 * category list through map, while the limit flag is copied unchanged.
 */
package pl.dormezo.hyperon.studio.app.search.`in`.adapter.mvc

import pl.dormezo.hyperon.studio.app.search.`in`.port.SearchResult

data class SearchResponse(
    val decisionTable: List<Entry>,
    val decisionTableMatrix: List<Entry>,
    val function: List<Entry>,
    val domain: List<Entry>,
    val context: List<Entry>,
    val searchReachedLimit: Boolean
) {
    companion object {
        fun from(result: SearchResult): SearchResponse {
            // Inside with, the bare category names resolve against result.searchResult.
            return with(result.searchResult) {
                SearchResponse(
                    decisionTable = map(decisionTable),
                    decisionTableMatrix = map(decisionTableMatrix),
                    function = map(function),
                    domain = map(domain),
                    context = map(context),
                    searchReachedLimit = searchReachedLimit
                )
            }
        }

        /**
         * Each domain entry yields exactly one Entry, with the element reduced to its
         * elementName() string. An empty list maps to an empty list.
         */
        fun map(entries: List<pl.dormezo.hyperon.studio.domain.search.SearchResult.Entry>): List<Entry> = entries.map {
            Entry(
                searchElement = SearchElementName(it.searchElement.elementName()),
                location = Entry.Location(name = it.location.name, additionalName = it.location.additionalName),
                matchesCount = it.matchesCount,
                value = it.value
            )
        }
    }

    data class Entry(
        val searchElement: SearchElementName,
        val location: Location,
        val matchesCount: Int,
        val value: String?
    ) {
        /**
         * Because additionalName is typed Any?, whatever the domain location holds is passed
         * through untyped.
         */
        data class Location(
            val name: String?,
            val additionalName: Any?
        )
    }

    data class SearchElementName(val name: String)
}
