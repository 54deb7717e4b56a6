/*
 * Spring configuration that builds the AvailableTagsProvider bean, the provider that
 * GetAvailableTagsAdapter takes, from the tag service wrapper and the tag access service wrapper.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.adapter.core.security.TagAccessServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.tag.TagServiceWrapper

@Configuration
class ParametrizationActiveTagsProviderConfiguration(
    private val tagServiceWrapper: TagServiceWrapper,
    private val tagAccessServiceAdapter: TagAccessServiceWrapper,
) {

    @Bean
    internal fun availableTagsProvider(): AvailableTagsProvider {
        return AvailableTagsProvider(tagServiceWrapper, tagAccessServiceAdapter)
    }
}
