/*
 * Registers the SearchExternalPort bean in Spring, building a SearchExternalAdapter from the
 * injected StudioSearcher and WorkSessionServiceWrapper.
 */
package pl.dormezo.hyperon.studio.adapter.search

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.search.StudioSearcher
import pl.dormezo.hyperon.studio.adapter.core.worksession.WorkSessionServiceWrapper
import pl.dormezo.hyperon.studio.app.search.out.port.SearchExternalPort

@Configuration
open class SearchExternalAdapterConfiguration(
    private val studioSearcher: StudioSearcher,
    private val workSessionServiceAdapter: WorkSessionServiceWrapper
) {
    /**
     * Creates a new GlobalSearchConfigurationFactory around the work-session wrapper and a new
     * SearchResultMapper inline, so neither one is shared with other beans.
     */
    @Bean
    internal open fun searchExternalAdapter(): SearchExternalPort = SearchExternalAdapter(
        GlobalSearchConfigurationFactory(workSessionServiceAdapter),
        studioSearcher,
        SearchResultMapper()
    )
}
