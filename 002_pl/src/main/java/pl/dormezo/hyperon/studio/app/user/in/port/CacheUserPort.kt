/*
 * Declares two invalidation operations on cached users; each takes its own command object and
 * returns its own result type.
 */
package pl.dormezo.hyperon.studio.app.user.`in`.port

import pl.dormezo.hyperon.studio.app.user.dto.InvalidateAllCacheUsersCommand
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateAllCacheUsersResult
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateCacheUserCommand
import pl.dormezo.hyperon.studio.app.user.dto.InvalidateCacheUserResult

interface CacheUserPort {

    fun invalidate(command: InvalidateCacheUserCommand): InvalidateCacheUserResult

    fun invalidateAll(command: InvalidateAllCacheUsersCommand): InvalidateAllCacheUsersResult
}
