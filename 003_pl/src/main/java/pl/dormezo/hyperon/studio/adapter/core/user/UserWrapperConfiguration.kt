/*
 * Registers the four user adapters as Spring beans, each built from one security component
 * injected through the constructor. The studio therefore depends on the wrappers rather than on
 * those components directly.
 */
package pl.dormezo.hyperon.studio.adapter.core.user

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

import pl.dormezo.hyperon.common.security.LoginEventService
import pl.dormezo.hyperon.common.security.UserManagementService
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager
import pl.dormezo.hyperon.common.security.dao.UserManagementDao

/**
 * With proxyBeanMethods off, calling one bean method from another would create a fresh instance;
 * none of them do.
 */
@Configuration(proxyBeanMethods = false)
open class UserWrapperConfiguration(
    private val userManagementDao: UserManagementDao,
    private val userManagementService: UserManagementService,
    private val loginEventService: LoginEventService,
    private val usersCacheManager: UsersCacheManager,
) {
    @Bean
    internal fun userManagementServiceWrapper() = UserManagementServiceWrapper(userManagementService)

    @Bean
    internal fun userManagementDaoWrapper() = UserManagementDaoWrapper(userManagementDao)

    @Bean
    internal fun loginEventServiceWrapper() = LoginEventServiceWrapper(loginEventService)

    @Bean
    internal fun usersCacheManagerWrapper() = UsersCacheManagerWrapper(usersCacheManager)
}
