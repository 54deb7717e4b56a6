/*
 * Declares the outbound search contract: one call turns a SearchExternalQuery into a
 * SearchExternalResult.
 */
package pl.dormezo.hyperon.studio.app.search.out.port

interface SearchExternalPort {

    fun search(query: SearchExternalQuery): SearchExternalResult
}
