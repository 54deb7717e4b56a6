/*
 * Registers a ContextInspectorWrapper bean over the ContextInspector, which may be injected as
 * null.
 */
package pl.dormezo.hyperon.studio.adapter.core.context

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.context.ContextInspector

@Configuration(proxyBeanMethods = false)
class ContextInspectorConfiguration(
    val contextInspector: ContextInspector?
) {

    /**
     * If no inspector was injected, requireNotNull throws IllegalArgumentException and creation of
     * this bean fails.
     */
    @Bean
    internal fun contextInspectorWrapper(): ContextInspectorWrapper =
        ContextInspectorWrapper(requireNotNull(contextInspector))
}
