/*
 * Registers the three runtime-token adapters as Spring beans that share the one injected
 * JwtTokenServiceWrapper.
 */
package pl.dormezo.hyperon.studio.adapter.runtimeToken

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.adapter.core.runtimeToken.JwtTokenServiceWrapper

/**
 * With proxyBeanMethods off, a bean method called from another would build a new instance rather
 * than return the registered bean; none of these methods call each other.
 */
@Configuration(proxyBeanMethods = false)
internal class RuntimeTokenAdapterConfiguration(private val jwtTokenServiceWrapper: JwtTokenServiceWrapper) {
    @Bean
    internal fun getRuntimeTokenListAdapter() = GetRuntimeRuntimeTokenListAdapter(jwtTokenServiceWrapper)

    @Bean
    internal fun createRuntimeTokenAdapter() = CreateRuntimeTokenAdapter(jwtTokenServiceWrapper)

    @Bean
    internal fun deleteRuntimeTokenAdapter() = DeleteRuntimeTokenAdapter(jwtTokenServiceWrapper)
}
