/*
 * Declares the application's search entry point, restating SearchPort's search so that callers can
 * depend on this facade type.
 */
package pl.dormezo.hyperon.studio.app.search

import pl.dormezo.hyperon.studio.app.search.`in`.port.SearchPort
import pl.dormezo.hyperon.studio.app.search.`in`.port.SearchQuery
import pl.dormezo.hyperon.studio.app.search.`in`.port.SearchResult

interface SearchFacade : SearchPort {

    override fun search(query: SearchQuery): SearchResult
}
