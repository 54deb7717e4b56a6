/*
 * Facade over the inbound cache port, re-declaring its two operations: invalidate one user or
 * invalidate all users, each taking a command and returning a result.
 */
package pl.dormezo.hyperon.studio.app.user.usecase

import pl.dormezo.hyperon.studio.app.user.dto.InvalidateAllCacheUsersCommand
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateAllCacheUsersResult
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateCacheUserCommand
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateCacheUserResult
import pl.dormezo.hyperon.studio.app.user.`in`.port.CacheUserPort

interface CacheUserFacade : CacheUserPort {

    override fun invalidate(command: InvalidateCacheUserCommand): InvalidateCacheUserResult

    override fun invalidateAll(command: InvalidateAllCacheUsersCommand): InvalidateAllCacheUsersResult
}
