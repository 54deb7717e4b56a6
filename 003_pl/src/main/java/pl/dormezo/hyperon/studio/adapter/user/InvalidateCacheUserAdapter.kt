/*
 * Invalidates one user's entry in the users cache by passing the login from the event to the cache
 * manager wrapper's invalidate; its return value is passed straight back.
 */
package pl.dormezo.hyperon.studio.adapter.user

import pl.dormezo.hyperon.studio.adapter.core.user.UsersCacheManagerWrapper
import pl.dormezo.hyperon.studio.app.user.out.port.InvalidateCacheUserEvent
import pl.dormezo.hyperon.studio.app.user.out.port.InvalidateCacheUserPort

class InvalidateCacheUserAdapter(private val usersCacheManagerWrapper: UsersCacheManagerWrapper) :
    InvalidateCacheUserPort {
    override fun handle(event: InvalidateCacheUserEvent) =
        usersCacheManagerWrapper.invalidate(event.userLogin)
}
