/*
 * Spring configuration that publishes the dictionary adapter as the GetUserDefinedTypePort bean,
 * handing it the injected DictionaryServiceWrapper.
 */
package pl.dormezo.hyperon.studio.adapter.dictionary

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.dictionary.DictionaryServiceWrapper
import pl.dormezo.hyperon.studio.app.dictionary.out.GetUserDefinedTypePort

@Configuration(proxyBeanMethods = false)
open class DictionaryAdapterConfiguration(
    private val dictionaryServiceWrapper: DictionaryServiceWrapper
) {

    /**
     * With proxyBeanMethods off, a direct call to this method builds a fresh adapter instead of
     * returning the container's bean.
     */
    @Bean
    internal open fun getUserDefinedType(): GetUserDefinedTypePort {
        return GetUserDefinedTypeAdapter(dictionaryServiceWrapper)
    }
}
