/*
 * Builds the search facade bean by wrapping a SearchUseCase, made from the injected external port,
 * in DefaultSearchFacade.
 */
package pl.dormezo.hyperon.studio.app.search

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.app.search.out.port.SearchExternalPort
import pl.dormezo.hyperon.studio.app.search.usecase.SearchUseCase

/**
 * With bean-method proxying off, a direct call to searchFacade() builds a new object rather than
 * returning the container's bean.
 */
@Configuration(proxyBeanMethods = false)
internal class SearchAppConfiguration(private val searchExternalPort: SearchExternalPort) {

    @Bean
    internal fun searchFacade(): SearchFacade = DefaultSearchFacade(SearchUseCase(searchExternalPort))
}
