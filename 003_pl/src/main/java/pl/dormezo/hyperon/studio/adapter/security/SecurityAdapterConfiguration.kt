/*
 * Spring configuration that receives the core security and tag wrappers through its constructor
 * and assembles them into the two security adapters exposed as beans. The CheckRightPort bean gets
 * five of the wrappers directly, and it gets the work-session checker by calling that checker's
 * bean method, so it depends on the WorkSessionRightsTagCheckerPort bean. The tag-management and
 * tag-access wrappers are used only to build that checker.
 */
package pl.dormezo.hyperon.studio.adapter.security

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.common.TagManagementDaoWrapper
import pl.dormezo.hyperon.studio.adapter.core.security.AccessByProfileServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.security.DomainElementTagServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.security.FunctionTagServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.security.ParamTagServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.security.TagAccessServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.security.UserRoleCheckerWrapper
import pl.dormezo.hyperon.studio.app.security.WorkSessionRightsTagCheckerPort
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightPort

/**
 * Klasa konfigurująca dostępowe adaptery
 */
@Configuration
class SecurityAdapterConfiguration(private val userRoleCheckerWrapper: UserRoleCheckerWrapper,
                                   private val accessByProfileServiceWrapper: AccessByProfileServiceWrapper,
                                   private val paramTagServiceWrapper: ParamTagServiceWrapper,
                                   private val functionTagServiceWrapper: FunctionTagServiceWrapper,
                                   private val domainElementTagServiceWrapper: DomainElementTagServiceWrapper,
                                   private val tagManagementDaoWrapper: TagManagementDaoWrapper,
                                   private val tagAccessServiceWrapper: TagAccessServiceWrapper) {

    /**
     * The return type is the port interface, so injection points are matched by CheckRightPort
     * rather than by the adapter class.
     */
    @Bean
    fun checkRightAdapter(): CheckRightPort {
        // Inside a proxied Spring configuration class, calling the bean method below returns the
        // registered WorkSessionRightsTagCheckerPort bean instead of constructing a second
        // checker.
        return CheckRightAdapter(
            userRoleCheckerWrapper,
            accessByProfileServiceWrapper,
            paramTagServiceWrapper,
            functionTagServiceWrapper,
            domainElementTagServiceWrapper,
            workSessionRightsTagCheckerPort()
        )
    }

    /**
     * This bean is also injectable on its own, wherever WorkSessionRightsTagCheckerPort is
     * required.
     */
    @Bean
    fun workSessionRightsTagCheckerPort(): WorkSessionRightsTagCheckerPort = WorkSessionRightsTagCheckerAdapter(tagManagementDaoWrapper, tagAccessServiceWrapper)
}
