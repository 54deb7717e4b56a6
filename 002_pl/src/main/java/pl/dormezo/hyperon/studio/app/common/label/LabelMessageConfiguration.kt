/*
 * Wires label lookup: a reloadable message source reading UTF-8 label_messages bundles from the
 * classpath, and a factory bean built on top of it.
 */
package pl.dormezo.hyperon.studio.app.common.label

import kotlin.text.Charsets

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.context.support.ReloadableResourceBundleMessageSource

@Configuration
class LabelMessageConfiguration {

    @Bean
    fun labelMessageFactory(labelMessageSource: ReloadableResourceBundleMessageSource): LabelMessageFactory =
        DefaultLabelMessageFactory(labelMessageSource)


    @Bean
    fun labelMessageSource() = ReloadableResourceBundleMessageSource().apply {
        // Locale variants resolve as the base name plus a suffix, for example
        // label_messages_pl.properties.
        setBasename("classpath:label_messages")
        setDefaultEncoding(Charsets.UTF_8.name())
    }
}
