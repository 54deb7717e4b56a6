/*
 * Registers Spring beans that wrap the injected role-management and right services: a thin wrapper
 * for each service, plus the role importer, which receives both services.
 */
package pl.dormezo.hyperon.studio.adapter.core.role

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.common.security.SystemRightService
import pl.dormezo.hyperon.common.security.SystemRoleManagementService

/**
 * With proxyBeanMethods = false, bean methods are not intercepted, so a direct call to one would
 * build a new instance; none of these methods call each other.
 */
@Configuration(proxyBeanMethods = false)
open class RoleWrapperConfiguration(private val systemRoleManagementService: SystemRoleManagementService,
                                    private val systemRightService: SystemRightService) {

    @Bean
    internal open fun systemRoleManagementServiceWrapper(): SystemRoleManagementServiceWrapper {
        return SystemRoleManagementServiceWrapper(systemRoleManagementService)
    }

    @Bean
    internal open fun systemRightServiceCoreWrapper(): SystemRightServiceWrapper {
        return SystemRightServiceWrapper(systemRightService)
    }

    @Bean
    internal open fun roleImporterCoreWrapper(): RoleImporterWrapper {
        return RoleImporterWrapper(systemRoleManagementService, systemRightService)
    }
}
