/*
 * Declares the one search operation, which turns a SearchQuery into a SearchResult.
 */
package pl.dormezo.hyperon.studio.app.search.`in`.port

interface SearchPort {
    fun search(query: SearchQuery): SearchResult
}
