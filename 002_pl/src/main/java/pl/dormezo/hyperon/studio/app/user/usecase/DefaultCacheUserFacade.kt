/*
 * Implements the cache facade by handing each call straight to its own use case, adding no logic.
 * Single-user and all-user invalidation go through separate use cases that share no state here.
 */
package pl.dormezo.hyperon.studio.app.user.usecase

import pl.dormezo.hyperon.studio.app.user.dto.InvalidateAllCacheUsersCommand
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateAllCacheUsersResult
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateCacheUserCommand
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateCacheUserResult

class DefaultCacheUserFacade(
        private val invalidateCacheUserUseCase: InvalidateCacheUserUseCase,
        private val invalidateAllCacheUsersUseCase: InvalidateAllCacheUsersUseCase
) : CacheUserFacade {

    /**
     * Passes the command through and returns the use case's result unchanged.
     */
    override fun invalidate(command: InvalidateCacheUserCommand): InvalidateCacheUserResult {
        return invalidateCacheUserUseCase.handle(command)
    }

    /**
     * Same pass-through, using the all-users use case.
     */
    override fun invalidateAll(command: InvalidateAllCacheUsersCommand): InvalidateAllCacheUsersResult {
        return invalidateAllCacheUsersUseCase.handle(command)
    }
}
