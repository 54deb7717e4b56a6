/*
 * Registers the two license wrappers as Spring beans, each built around the repository or service
 * injected here.
 */
package pl.dormezo.hyperon.studio.adapter.core.license

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.license.application.services.LicenseService
import pl.dormezo.hyperon.license.infrastructure.persistence.jpa.repositories.LicenseJPARepository

/**
 * Bean methods are not proxied, so a direct call to one creates a new instance.
 */
@Configuration(proxyBeanMethods = false)
class LicenseWrapperConfiguration(
    private val licenseJPARepository: LicenseJPARepository,
    private val licenseService: LicenseService
) {

    @Bean
    internal fun licenseCoreRepositoryWrapper() = LicenseRepositoryWrapper(licenseJPARepository)

    @Bean
    internal fun licenseServiceCoreWrapper() = LicenseServiceWrapper(licenseService)
}
