/*
 * Groups search hits into five entry lists with a limit-reached flag; each entry records its
 * element, location, match count and optional value.
 */
package pl.dormezo.hyperon.studio.domain.search

data class SearchResult(
    val decisionTable: List<Entry>,
    val decisionTableMatrix: List<Entry>,
    val function: List<Entry>,
    val domain: List<Entry>,
    val context: List<Entry>,
    val searchReachedLimit: Boolean,
) {
    data class Entry(
        val searchElement: OblevikSystemElement,
        val location: Location,
        val matchesCount: Int,
        val value: String?,
    ) {
        data class Location(val name: String?, val additionalName: Any?)
    }
}
