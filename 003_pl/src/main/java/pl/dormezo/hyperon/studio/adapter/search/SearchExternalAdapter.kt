/*
 * Handles an external search query by creating a random search id and a GlobalSearchConfiguration
 * built from the query, then running StudioSearcher with the phrase, id, profile code and
 * configuration. The searcher's result goes through SearchResultMapper to become the
 * SearchExternalResult returned to the caller.
 */
package pl.dormezo.hyperon.studio.adapter.search

import java.util.concurrent.ThreadLocalRandom
import mu.KLogger
import mu.KotlinLogging
import pl.dormezo.hyperon.studio.adapter.core.search.StudioSearcher
import pl.dormezo.hyperon.studio.app.search.out.port.SearchExternalPort
import pl.dormezo.hyperon.studio.app.search.out.port.SearchExternalQuery
import pl.dormezo.hyperon.studio.app.search.out.port.SearchExternalResult
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchConfiguration

class SearchExternalAdapter(
    private val globalSearchConfigurationFactory: GlobalSearchConfigurationFactory,
    private val studioSearcher: StudioSearcher,
    private val searchResultMapper: SearchResultMapper
) : SearchExternalPort {

    private val logger: KLogger = KotlinLogging.logger {}

    override fun search(query: SearchExternalQuery): SearchExternalResult {
        logger.debug { "Received search query: $query" }
        // Each call gets a new id, which is logged next to the phrase and configuration so the
        // debug lines can be matched to this run.
        val searchId = generateSearchId()
        val searchConfiguration = createSearchConfiguration(query)
        logger.debug {
            "Running search for searchPhrase: ${query.searchPhrase} with parameters: " +
                "searchId: $searchId profileCode: ${query.profileCode} searchConfiguration: $searchConfiguration"
        }
        // The mapper keeps each category's entry order and passes the limit flag through
        // unchanged.
        return searchResultMapper.map(
            studioSearcher.search(
                query.searchPhrase,
                searchId,
                query.profileCode,
                searchConfiguration
            )
        )
    }

    /**
     * nextInt(0, Int.MAX_VALUE) returns a value from 0 to Int.MAX_VALUE - 1, so the id is never
     * negative; the ids are random, so two searches can get the same one.
     */
    private fun generateSearchId() = ThreadLocalRandom.current().nextInt(0, Int.MAX_VALUE)

    private fun createSearchConfiguration(query: SearchExternalQuery): GlobalSearchConfiguration =
        globalSearchConfigurationFactory.createSearchConfiguration(query)

}
