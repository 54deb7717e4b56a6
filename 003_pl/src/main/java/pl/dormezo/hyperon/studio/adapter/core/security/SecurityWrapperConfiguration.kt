/*
 * Registers the Spring beans of this package, each built around one injected service, so other
 * studio code depends on these adapter types instead of the underlying services. The configuration
 * receives six services through its constructor, and each bean method except the role checker
 * hands one of them to its wrapper. The user details bean is exposed only as
 * GetStudioUserDetailsPort, so callers never see the concrete wrapper type.
 */
package pl.dormezo.hyperon.studio.adapter.core.security

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.common.security.AccessByProfileService
import pl.dormezo.hyperon.common.security.HyperonUserDetailsService
import pl.dormezo.hyperon.studio.app.security.GetStudioUserDetailsPort
import pl.dormezo.mpp.mp.service.tag.TagAccessService
import pl.dormezo.mpp.mp.service.tag.domain.DomainElementTagService
import pl.dormezo.mpp.mp.service.tag.function.FunctionTagService
import pl.dormezo.mpp.mp.service.tag.param.ParamTagService

@Configuration
class SecurityWrapperConfiguration(
    private val accessByProfileService: AccessByProfileService,
    private val hyperonUserDetailsService: HyperonUserDetailsService,
    private val paramTagService: ParamTagService,
    private val functionTagService: FunctionTagService,
    private val domainElementTagService: DomainElementTagService,
    private val tagAccessService: TagAccessService,
) {

    @Bean
    internal fun getUserInfoPort(): GetStudioUserDetailsPort {
        return StudioUserDetailsServiceWrapper(hyperonUserDetailsService)
    }

    @Bean
    internal fun accessByProfileServiceWrapper(): AccessByProfileServiceWrapper {
        return AccessByProfileServiceWrapper(accessByProfileService)
    }

    @Bean
    internal fun userRoleCheckerWrapper(): UserRoleCheckerWrapper {
        // No dependency is passed because the role checks are static calls on UserRoleChecker.
        return UserRoleCheckerWrapper()
    }

    @Bean
    internal fun paramTagServiceWrapper(): ParamTagServiceWrapper {
        return ParamTagServiceWrapper(paramTagService)
    }

    @Bean
    internal fun functionTagServiceWrapper(): FunctionTagServiceWrapper {
        return FunctionTagServiceWrapper(functionTagService)
    }

    @Bean
    internal fun domainElementTagServiceWrapper(): DomainElementTagServiceWrapper {
        return DomainElementTagServiceWrapper(domainElementTagService)
    }

    /**
     * The method name differs from the returned type name, and Spring uses the method name as the
     * bean name by default.
     */
    @Bean
    internal fun tagAccessServiceCoreWrapper(): TagAccessServiceWrapper {
        return TagAccessServiceWrapper(tagAccessService)
    }
}
