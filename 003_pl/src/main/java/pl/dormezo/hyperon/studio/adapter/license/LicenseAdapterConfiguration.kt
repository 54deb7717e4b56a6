/*
 * Registers the four license adapters as Spring beans, each built from the two injected wrappers:
 * decoding and creation use only the service wrapper, listing only the repository wrapper, and
 * deletion uses both.
 */
package pl.dormezo.hyperon.studio.adapter.license

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.studio.adapter.core.license.LicenseRepositoryWrapper
import pl.dormezo.hyperon.studio.adapter.core.license.LicenseServiceWrapper

/**
 * With proxyBeanMethods off, bean methods are not intercepted, so calling one directly would build
 * a new instance rather than return the registered bean.
 */
@Configuration(proxyBeanMethods = false)
internal class LicenseAdapterConfiguration(
    private val licenseRepositoryWrapper: LicenseRepositoryWrapper,
    private val licenseServiceWrapper: LicenseServiceWrapper,
) {

    @Bean
    internal fun decodeLicenseAdapter() = DecodeLicenseAdapter(licenseServiceWrapper)

    @Bean
    internal fun getLicenseListAdapter() = GetLicenseListAdapter(licenseRepositoryWrapper)

    @Bean
    internal fun createLicenseAdapter() = CreateLicenseAdapter(licenseServiceWrapper)

    @Bean
    internal fun deleteLicenseAdapter() = DeleteLicenseAdapter(licenseRepositoryWrapper, licenseServiceWrapper)

}
