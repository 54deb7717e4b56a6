/*
 * Spring configuration that builds the StudioSearcher bean from the GlobalSearcher and
 * GlobalSearchEntryResolver beans, which Spring injects by type from the application context.
 */
package pl.dormezo.hyperon.studio.adapter.core.search

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.search.global.GlobalSearcher
import pl.dormezo.mpp.mp.service.globalsearch.GlobalSearchEntryResolver

@Configuration
internal class SearchExternalConfiguration {

    @Bean
    internal fun searcher(searcher: GlobalSearcher, resolver: GlobalSearchEntryResolver): StudioSearcher {
        return StudioSearcher(searcher, resolver)
    }
}
