/*
 * Spring configuration that assembles the profile application layer. It receives the outbound
 * ports and the AuthorizationFacade as constructor-injected beans, creates the four profile use
 * cases from them, and exposes only the resulting facade as a bean. The use cases are plain
 * objects made inside the bean method, so they are not beans themselves and cannot be injected
 * elsewhere.
 */
package pl.dormezo.hyperon.studio.app.profile

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.context.out.port.CreateContextTypePort
import pl.dormezo.hyperon.studio.app.hdomain.out.port.CreateDomainTypePort
import pl.dormezo.hyperon.studio.app.profile.out.port.CreateProfilePort
import pl.dormezo.hyperon.studio.app.profile.out.port.DeleteProfilePort
import pl.dormezo.hyperon.studio.app.profile.out.port.GetProfilesPort
import pl.dormezo.hyperon.studio.app.profile.out.port.UpdateProfilePort
import pl.dormezo.hyperon.studio.app.profile.usecase.CreateProfileUseCase
import pl.dormezo.hyperon.studio.app.profile.usecase.DeleteProfileUseCase
import pl.dormezo.hyperon.studio.app.profile.usecase.GetProfilesUseCase
import pl.dormezo.hyperon.studio.app.profile.usecase.UpdateProfileUseCase
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

/**
 * With proxyBeanMethods false, a direct call to profileFacade() is not intercepted and would build
 * a fresh facade and fresh use cases. The container calls it once for the singleton.
 */
@Configuration(proxyBeanMethods = false)
open class ProfileAppConfiguration(
    private val getProfilesPort: GetProfilesPort,
    private val deleteProfilePort: DeleteProfilePort,
    private val createProfilePort: CreateProfilePort,
    private val updateProfilePort: UpdateProfilePort,
    private val createDomainTypePort: CreateDomainTypePort,
    private val createContextTypePort: CreateContextTypePort,
    private val authorizationFacade: AuthorizationFacade
) {

    @Bean
    internal open fun profileFacade(): ProfileFacade {
        return DefaultProfileFacade(
            GetProfilesUseCase(getProfilesPort, authorizationFacade),
            DeleteProfileUseCase(deleteProfilePort, authorizationFacade),
            CreateProfileUseCase(createProfilePort, createDomainTypePort, createContextTypePort, authorizationFacade),
            UpdateProfileUseCase(updateProfilePort, authorizationFacade)
        )
    }

}
