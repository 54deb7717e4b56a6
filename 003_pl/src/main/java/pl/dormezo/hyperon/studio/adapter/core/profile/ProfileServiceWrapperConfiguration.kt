/*
 * Registers a ProfileRemoveServiceWrapper bean around the ProfileRemoveService that Spring
 * injects.
 */
package pl.dormezo.hyperon.studio.adapter.core.profile

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.mpp.mp.service.profile.ProfileRemoveService

/**
 * With proxyBeanMethods off, a direct call to the bean method creates a new wrapper instead of
 * returning the container's instance.
 */
@Configuration(proxyBeanMethods = false)
class ProfileServiceWrapperConfiguration(private val profileRemoveService: ProfileRemoveService) {

    @Bean
    internal fun profileRemoveServiceWrapper() = ProfileRemoveServiceWrapper(profileRemoveService)

}
