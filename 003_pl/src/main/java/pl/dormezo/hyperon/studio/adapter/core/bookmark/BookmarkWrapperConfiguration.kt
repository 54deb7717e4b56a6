/*
 * Spring configuration that exposes a ParameterFilterServiceWrapper bean around an optionally
 * injected ParameterFilterService. The nested Builder creates the same configuration by hand,
 * outside the container.
 */
package pl.dormezo.hyperon.studio.adapter.core.bookmark

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.parameter.ParameterFilterService

/**
 * With proxyBeanMethods = false, calling parameterFilterServiceWrapper() directly builds a new
 * wrapper each time rather than returning the container singleton.
 */
@Configuration(proxyBeanMethods = false)
class BookmarkWrapperConfiguration(
        val parameterFilterService: ParameterFilterService?
) {

    @Bean
    internal fun parameterFilterServiceWrapper() =
            ParameterFilterServiceWrapper(requireNotNull(parameterFilterService))

    data class Builder(
            var parameterFilterService: ParameterFilterService? = null
    ) {

        fun parameterFilterService(parameterFilterService: ParameterFilterService) =
                apply { this.parameterFilterService = parameterFilterService }

        fun build() = BookmarkWrapperConfiguration(parameterFilterService)
    }

}
