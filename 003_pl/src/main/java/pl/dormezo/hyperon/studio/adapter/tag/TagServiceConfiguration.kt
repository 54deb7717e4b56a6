/*
 * Spring configuration that builds the internal TagService bean from the injected
 * TagServiceWrapper and AvailableTagsProvider, so the rest of the application context can use it.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.tag.TagServiceWrapper

@Configuration
class TagServiceConfiguration(
        private val tagServiceWrapper: TagServiceWrapper,
        private val availableTagsProvider: AvailableTagsProvider
) {
    @Bean
    internal fun tagService(): TagService =
            TagService(tagServiceWrapper, availableTagsProvider)
}
