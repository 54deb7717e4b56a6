/*
 * Forwards cache invalidation to UsersCacheManager, either for every cached user or for one login.
 */
package pl.dormezo.hyperon.studio.adapter.core.user

import pl.dormezo.hyperon.common.security.cache.UsersCacheManager

class UsersCacheManagerWrapper(private val usersCacheManager: UsersCacheManager) {
    fun invalidateAll() {
        usersCacheManager.invalidate()
    }

    fun invalidate(userLogin: String) {
        usersCacheManager.invalidate(userLogin)
    }
}
