/*
 * Registers a FunctionCacheManagerWrapper bean built around the core's FunctionCacheManager, which
 * is injected through the constructor.
 */
package pl.dormezo.hyperon.studio.adapter.core.function

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.manager.FunctionCacheManager

@Configuration
class FunctionCacheWrapperConfiguration(private val functionCacheManager: FunctionCacheManager) {

    @Bean
    fun functionCacheManagerWrapper() = FunctionCacheManagerWrapper(functionCacheManager)
}
