/*
 * Builds the cache-invalidation user facade as a Spring bean. It wraps each injected port in its
 * use case, gives both use cases the same AuthorizationFacade, and passes the pair to
 * DefaultCacheUserFacade.
 */
package pl.dormezo.hyperon.studio.app.user

import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade
import pl.dormezo.hyperon.studio.app.user.out.port.InvalidateAllCacheUsersPort
import pl.dormezo.hyperon.studio.app.user.out.port.InvalidateCacheUserPort
import pl.dormezo.hyperon.studio.app.user.usecase.CacheUserFacade
import pl.dormezo.hyperon.studio.app.user.usecase.DefaultCacheUserFacade
import pl.dormezo.hyperon.studio.app.user.usecase.InvalidateAllCacheUsersUseCase
import pl.dormezo.hyperon.studio.app.user.usecase.InvalidateCacheUserUseCase

@Configuration
class CacheUserAppConfiguration(
    val authorizationFacade: AuthorizationFacade,
    val invalidateCacheUserPort: InvalidateCacheUserPort,
    val invalidateAllCacheUsersPort: InvalidateAllCacheUsersPort
) {

    /**
     * This class uses the default proxyBeanMethods of true, so Spring proxies it and a call to
     * cacheUserFacade() from another bean method returns the container's single facade rather than
     * a new one.
     */
    @Bean
    internal fun cacheUserFacade(): CacheUserFacade = DefaultCacheUserFacade(
        InvalidateCacheUserUseCase(invalidateCacheUserPort, authorizationFacade),
        InvalidateAllCacheUsersUseCase(invalidateAllCacheUsersPort, authorizationFacade)
    )
}
