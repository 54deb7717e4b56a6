/*
 * Clears the whole users cache through the cache manager wrapper. The event carries nothing that
 * the call uses, and the wrapper's return value is passed straight back.
 */
package pl.dormezo.hyperon.studio.adapter.user

import pl.dormezo.hyperon.studio.adapter.core.user.UsersCacheManagerWrapper
import pl.dormezo.hyperon.studio.app.user.out.port.InvalidateAllCacheUsersEvent
import pl.dormezo.hyperon.studio.app.user.out.port.InvalidateAllCacheUsersPort

class InvalidateAllCacheUsersAdapter(private val usersCacheManagerWrapper: UsersCacheManagerWrapper) :
    InvalidateAllCacheUsersPort {
    override fun handle(event: InvalidateAllCacheUsersEvent) =
        usersCacheManagerWrapper.invalidateAll()
}
