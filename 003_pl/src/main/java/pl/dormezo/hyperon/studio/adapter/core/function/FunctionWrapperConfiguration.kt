/*
 * Registers the function wrappers as beans around the injected core services. The function manager
 * wrapper also takes the perspective provider wrapper, so the two share one instance.
 */
package pl.dormezo.hyperon.studio.adapter.core.function

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.FunctionManager
import pl.dormezo.mpp.mp.service.function.FunctionRegionDetacher
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider

/**
 * proxyBeanMethods keeps its default of true; turning it off would make functionManagerWrapper
 * build a second perspective provider wrapper.
 */
@Configuration
class FunctionWrapperConfiguration(
        private val functionManager: FunctionManager,
        private val perspectiveProvider: PerspectiveProvider,
        private val functionRegionDetacher: FunctionRegionDetacher
) {

    @Bean
    fun perspectiveProviderWrapper() = PerspectiveProviderWrapper(perspectiveProvider)

    /**
     * Bean-method proxying hands the container's perspective provider wrapper in.
     */
    @Bean
    fun functionManagerWrapper() = FunctionManagerWrapper(perspectiveProviderWrapper(), functionManager)

    @Bean
    fun functionRegionDetacherWrapper() = FunctionRegionDetacherWrapper(functionRegionDetacher)
}
