/*
 * Spring configuration that builds a DictionaryServiceWrapper bean around the injected
 * DictionaryService, so callers get the wrapper from the context rather than constructing it
 * themselves.
 */
package pl.dormezo.hyperon.studio.adapter.core.dictionary

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.DictionaryService

@Configuration
open class DictionaryWrapperConfiguration(private val dictionaryService: DictionaryService) {

    @Bean
    internal fun dictionaryServiceWrapper(): DictionaryServiceWrapper {
        return DictionaryServiceWrapper(dictionaryService)
    }
}
