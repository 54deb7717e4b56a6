/*
 * Spring configuration that creates the three user-version port beans, each built around the
 * RegionServiceWrapper injected into this class's constructor.
 */
package pl.dormezo.hyperon.studio.adapter.userversion

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.adapter.core.region.RegionServiceWrapper
import pl.dormezo.hyperon.studio.app.userversion.out.port.ChangeUserVersionViewPort
import pl.dormezo.hyperon.studio.app.userversion.out.port.GetUserVersionsPort
import pl.dormezo.hyperon.studio.app.userversion.out.port.RestoreSystemVersionPort

/**
 * Because proxyBeanMethods is disabled, a call from one bean method to another would build a new
 * instance instead of returning the container's bean.
 */
@Configuration(proxyBeanMethods = false)
internal class UserVersionsAdapterConfiguration(private val regionServiceWrapper: RegionServiceWrapper?) {

    /**
     * The wrapper is injected as nullable, so this configuration can be created without it, but
     * requireNotNull then fails this bean's creation with IllegalArgumentException.
     */
    @Bean
    internal fun getUserVersionsAdapter(): GetUserVersionsPort = GetUserVersionsAdapter(requireNotNull(regionServiceWrapper))

    @Bean
    internal fun changeUserVersionAdapter(): ChangeUserVersionViewPort = ChangeUserVersionViewAdapter(requireNotNull(regionServiceWrapper))

    @Bean
    internal fun restoreSystemVersionPort(): RestoreSystemVersionPort = RestoreSystemVersionAdapter(requireNotNull(regionServiceWrapper))

}
