/*
 * Spring configuration that exposes user-related port implementations as beans, each adapter built
 * from the service wrappers held by this class. Every wrapper is nullable and checked with
 * requireNotNull only when a bean that needs it is created. A missing wrapper therefore fails just
 * the beans that use it, with an IllegalArgumentException. With proxyBeanMethods = false, calling
 * a bean method directly builds a new adapter each time instead of returning the container's
 * instance. The nested Builder creates this configuration outside the container.
 */
package pl.dormezo.hyperon.studio.adapter.user

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.adapter.core.role.SystemRoleManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.LoginEventServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.UserManagementServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.user.UsersCacheManagerWrapper
import pl.dormezo.hyperon.studio.app.errorhandling.LocalizedMessageFactory
import pl.dormezo.hyperon.studio.app.user.out.port.ChangeUserPasswordPort
import pl.dormezo.hyperon.studio.app.user.out.port.CreateLoginEventPort
import pl.dormezo.hyperon.studio.app.user.out.port.CreateUserPort
import pl.dormezo.hyperon.studio.app.user.out.port.DeleteUserPort
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserByEmailPort
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserListPort
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserLoginHistoryPort
import pl.dormezo.hyperon.studio.app.user.out.port.GetUserPort
import pl.dormezo.hyperon.studio.app.user.out.port.InvalidateAllCacheUsersPort
import pl.dormezo.hyperon.studio.app.user.out.port.InvalidateCacheUserPort
import pl.dormezo.hyperon.studio.app.user.out.port.UpdateUserPort

@Configuration(proxyBeanMethods = false)
class UserAdapterConfiguration(
    private val userManagementServiceWrapper: UserManagementServiceWrapper?,
    private val loginEventServiceWrapper: LoginEventServiceWrapper?,
    private val systemRoleManagementServiceWrapper: SystemRoleManagementServiceWrapper?,
    private val localizedMessageFactory: LocalizedMessageFactory?,
    private val usersCacheManagerWrapper: UsersCacheManagerWrapper?,
) {

    /**
     * Only three of the five fields have setters. A built configuration therefore holds null for
     * loginEventServiceWrapper and localizedMessageFactory, so the login history, login event and
     * import beans fail their requireNotNull checks.
     */
    data class Builder(
        private var loginEventServiceWrapper: LoginEventServiceWrapper? = null,
        private var userManagementServiceWrapper: UserManagementServiceWrapper? = null,
        private var systemRoleManagementServiceWrapper: SystemRoleManagementServiceWrapper? = null,
        private var localizedMessageFactory: LocalizedMessageFactory? = null,
        private var usersCacheManagerWrapper: UsersCacheManagerWrapper? = null,
    ) {

        /**
         * apply returns the builder itself so that calls can be chained.
         */
        fun userManagementServiceAdapter(userManagementServiceWrapper: UserManagementServiceWrapper) = apply {
            this.userManagementServiceWrapper = userManagementServiceWrapper
        }

        fun systemRoleManagementServiceAdapter(systemRoleManagementServiceWrapper: SystemRoleManagementServiceWrapper) =
            apply {
                this.systemRoleManagementServiceWrapper = systemRoleManagementServiceWrapper
            }

        fun usersCacheManagerWrapper(usersCacheManagerWrapper: UsersCacheManagerWrapper) =
            apply {
                this.usersCacheManagerWrapper = usersCacheManagerWrapper
            }

        /**
         * Arguments are passed by name because the builder's field order differs from the
         * constructor's.
         */
        fun build() = UserAdapterConfiguration(
            userManagementServiceWrapper = userManagementServiceWrapper,
            loginEventServiceWrapper = loginEventServiceWrapper,
            systemRoleManagementServiceWrapper = systemRoleManagementServiceWrapper,
            localizedMessageFactory = localizedMessageFactory,
            usersCacheManagerWrapper = usersCacheManagerWrapper,
        )
    }

    @Bean
    internal fun getUserAdapter(): GetUserPort {
        // requireNotNull throws IllegalArgumentException here, when the bean is created, rather
        // than later when a user operation runs.
        return GetUserAdapter(requireNotNull(userManagementServiceWrapper))
    }

    @Bean
    internal fun getUserByEmailAdapter(): GetUserByEmailPort {
        return GetUserByEmailAdapter(requireNotNull(userManagementServiceWrapper))
    }

    @Bean
    internal fun getUserListingAdapter(): GetUserListPort {
        return GetUserListAdapter(requireNotNull(userManagementServiceWrapper))
    }

    @Bean
    internal fun createUserAdapter(): CreateUserPort {
        // Creating a user needs both the user and role wrappers, matching the role lookup done by
        // the update adapter.
        return CreateUserAdapter(requireNotNull(userManagementServiceWrapper), requireNotNull(systemRoleManagementServiceWrapper))
    }

    @Bean
    internal fun updateUserAdapter(): UpdateUserPort {
        return UpdateUserAdapter(requireNotNull(userManagementServiceWrapper), requireNotNull(systemRoleManagementServiceWrapper))
    }

    @Bean
    internal fun updatePasswordAdapter(): ChangeUserPasswordPort {
        return ChangeUserPasswordAdapter(requireNotNull(userManagementServiceWrapper))
    }

    @Bean
    internal fun getUserLoginHistoryAdapter(): GetUserLoginHistoryPort {
        // Login history reads from two sources, so both the user and login event wrappers must be
        // present.
        return GetUserLoginHistoryAdapter(requireNotNull(userManagementServiceWrapper), requireNotNull(loginEventServiceWrapper))
    }

    /**
     * Declared with the concrete ImportUsersAdapter type rather than a port interface. It is the
     * only bean here that needs localizedMessageFactory.
     */
    @Bean
    internal fun importUsersAdapter(): ImportUsersAdapter {
        return ImportUsersAdapter(
            requireNotNull(userManagementServiceWrapper),
            requireNotNull(systemRoleManagementServiceWrapper),
            requireNotNull(localizedMessageFactory)
        )
    }

    @Bean
    internal fun deleteUserAdapter(): DeleteUserPort {
        return DeleteUserAdapter(requireNotNull(userManagementServiceWrapper))
    }

    @Bean
    internal fun createLoginEventPort(): CreateLoginEventPort {
        // Recording a login event uses the same two wrappers as the login history bean.
        return CreateLoginEventAdapter(requireNotNull(userManagementServiceWrapper), requireNotNull(loginEventServiceWrapper))
    }

    @Bean
    internal fun invalidateAllCacheUsersPort(): InvalidateAllCacheUsersPort {
        // The cache beans depend only on usersCacheManagerWrapper, so they can be created without
        // the user or role wrappers.
        return InvalidateAllCacheUsersAdapter(requireNotNull(usersCacheManagerWrapper))
    }

    @Bean
    internal fun invalidateCacheUserPort(): InvalidateCacheUserPort {
        return InvalidateCacheUserAdapter(requireNotNull(usersCacheManagerWrapper))
    }
}
