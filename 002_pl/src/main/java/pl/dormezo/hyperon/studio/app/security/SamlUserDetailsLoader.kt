/*
 * Builds a StudioUserDetails for a SystemUser. It combines the user with its cache entry through
 * MppUserDetails, then copies that result's fields across.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.common.security.MppUserDetails
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager
import pl.dormezo.hyperon.common.security.dto.SystemUser
import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails
import pl.dormezo.hyperon.studio.app.security.vo.SystemUserPreferences

/**
 * Loads a [StudioUserDetails] for a [SystemUser].
 */
class SamlUserDetailsLoader(
    private val usersCacheManager: UsersCacheManager
) {
    fun loadUserDetails(systemUser: SystemUser): StudioUserDetails {
        // The cache entry is looked up by the user's login.
        val mppUserDetails = MppUserDetails.createMppUserDetails(systemUser, usersCacheManager.getUserCacheEntry(systemUser.login))
        // Status is mapped by enum name, so valueOf throws if StudioUserDetails.Status has no
        // constant of the same name. Preferences start empty when there is no cache entry or no
        // stored preferences.
        return StudioUserDetails(
            mppUserDetails.username,
            mppUserDetails.password,
            StudioUserDetails.Status.valueOf(mppUserDetails.user.status.name),
            mppUserDetails.authorities.toList(),
            SystemUserPreferences(mppUserDetails.userCacheEntry?.preferences.orEmpty()),
            mppUserDetails.user.passwordStatus,
            mppUserDetails.user.email
        )

    }
}
