/*
 * Spring configuration that builds the four grant adapters, all sharing the single system right
 * service wrapper given to the constructor. The wrapper is nullable so the class can also be made
 * through Builder. Each bean method calls requireNotNull, so a missing wrapper fails with
 * IllegalArgumentException when that bean is created, not when the configuration is.
 */
package pl.dormezo.hyperon.studio.adapter.grant

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.adapter.core.role.SystemRightServiceWrapper
import pl.dormezo.hyperon.studio.app.grant.out.port.CreateGrantPort
import pl.dormezo.hyperon.studio.app.grant.out.port.DeleteGrantPort
import pl.dormezo.hyperon.studio.app.grant.out.port.UpdateGrantPort

/**
 * With bean-method proxying off, calling one of these methods directly builds a new adapter
 * instead of returning the registered bean.
 */
@Configuration(proxyBeanMethods = false)
class GrantAdapterConfiguration(private val systemRightServiceWrapper: SystemRightServiceWrapper?) {

    @Bean
    internal fun createGrantAdapter(): CreateGrantPort = CreateGrantAdapter(
        systemRightServiceWrapper = requireNotNull(systemRightServiceWrapper),
    )

    @Bean
    internal fun updateGrantAdapter(): UpdateGrantPort = UpdateGrantAdapter(
        systemRightServiceWrapper = requireNotNull(systemRightServiceWrapper),
    )

    @Bean
    internal fun deleteGrantAdapter(): DeleteGrantPort = DeleteGrantAdapter(
        systemRightServiceWrapper = requireNotNull(systemRightServiceWrapper),
    )

    @Bean
    internal fun getAllGrantsAdapter() = GetAllGrantsAdapter(
        systemRightServiceWrapper = requireNotNull(systemRightServiceWrapper),
    )

    /**
     * Lets code outside Spring set the wrapper and build the configuration; if build() is called
     * without a wrapper, every bean method throws.
     */
    data class Builder(private var systemRightServiceWrapper: SystemRightServiceWrapper? = null) {

        fun systemRightServiceCoreAdapter(systemRightServiceWrapper: SystemRightServiceWrapper) =
            apply { this.systemRightServiceWrapper = systemRightServiceWrapper }

        fun build() = GrantAdapterConfiguration(systemRightServiceWrapper)
    }

}
