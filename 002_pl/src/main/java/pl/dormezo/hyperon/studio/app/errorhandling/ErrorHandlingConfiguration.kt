/*
 * Registers a UTF-8 message source for the message_codes bundle on the classpath, wrapped in the
 * LocalizedMessageFactory that the exception handlers use to build localized messages.
 */
package pl.dormezo.hyperon.studio.app.errorhandling

import kotlin.text.Charsets
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.context.support.ReloadableResourceBundleMessageSource

@Configuration
internal class ErrorHandlingConfiguration {

    @Bean
    fun localizedErrorMessageFactory(messageCodesMessageSource: ReloadableResourceBundleMessageSource) =
        LocalizedMessageFactory(messageCodesMessageSource)

    @Bean
    fun messageCodesMessageSource() : ReloadableResourceBundleMessageSource {
        val source = ReloadableResourceBundleMessageSource()
        // Without a locale suffix, locale-specific files such as message_codes_pl are tried first,
        // falling back to the base file.
        source.setBasename("classpath:message_codes")
        source.setDefaultEncoding(Charsets.UTF_8.name())
        return source
    }
}
