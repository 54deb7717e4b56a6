/*
 * Wires the license use cases into one LicenseFacade Spring bean. The four outbound ports and the
 * AuthorizationFacade arrive by constructor injection. licenseFacade() builds the decode, list,
 * create and delete use cases, pairs each one with its own port and the shared
 * AuthorizationFacade, and hands all four to DefaultLicenseFacade.
 */
package pl.dormezo.hyperon.studio.app.license

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.license.out.port.CreateLicensePort
import pl.dormezo.hyperon.studio.app.license.out.port.DecodeLicensePort
import pl.dormezo.hyperon.studio.app.license.out.port.DeleteLicensePort
import pl.dormezo.hyperon.studio.app.license.out.port.GetLicenseListPort
import pl.dormezo.hyperon.studio.app.license.usecase.CreateLicenseUseCase
import pl.dormezo.hyperon.studio.app.license.usecase.DecodeLicenseUseCase
import pl.dormezo.hyperon.studio.app.license.usecase.DefaultLicenseFacade
import pl.dormezo.hyperon.studio.app.license.usecase.DeleteLicenseUseCase
import pl.dormezo.hyperon.studio.app.license.usecase.GetLicenseListUseCase
import pl.dormezo.hyperon.studio.app.license.usecase.LicenseFacade
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

/**
 * With proxyBeanMethods = false, a direct call to licenseFacade() would build a new facade instead
 * of returning the container's instance. This class never calls its own bean method.
 */
@Configuration(proxyBeanMethods = false)
class LicenseAppConfiguration(
    val decodeLicensePort: DecodeLicensePort,
    val getLicenseListPort: GetLicenseListPort,
    val createLicensePort: CreateLicensePort,
    val deleteLicensePort: DeleteLicensePort,
    val authorizationFacade: AuthorizationFacade
) {
    @Bean
    internal fun licenseFacade(): LicenseFacade {
        // Each use case receives the same AuthorizationFacade instance, so all four license
        // operations share one authorization source.
        return DefaultLicenseFacade(
            DecodeLicenseUseCase(decodeLicensePort, authorizationFacade),
            GetLicenseListUseCase(getLicenseListPort, authorizationFacade),
            CreateLicenseUseCase(createLicensePort, authorizationFacade),
            DeleteLicenseUseCase(deleteLicensePort, authorizationFacade)
        )
    }
}
