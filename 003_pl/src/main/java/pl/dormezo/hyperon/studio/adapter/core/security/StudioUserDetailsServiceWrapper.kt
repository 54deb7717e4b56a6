/*
 * Adapts HyperonUserDetailsService to GetStudioUserDetailsPort by loading the user by login and
 * copying its fields into a StudioUserDetails value.
 */
package pl.dormezo.hyperon.studio.adapter.core.security

import pl.dormezo.hyperon.common.security.HyperonUserDetailsService
import pl.dormezo.hyperon.common.security.MppUserDetails
import pl.dormezo.hyperon.studio.app.security.GetStudioUserDetailsPort
import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails
import pl.dormezo.hyperon.studio.app.security.vo.SystemUserPreferences

class StudioUserDetailsServiceWrapper(
    private val userDetailsService: HyperonUserDetailsService,
) : GetStudioUserDetailsPort {
    override fun loadUserByUsername(login: String): StudioUserDetails {
        val userDetails: MppUserDetails = userDetailsService.loadUserByUsername(login)
        // The status is mapped by enum constant name, so valueOf throws IllegalArgumentException
        // if the source status has no same-named StudioUserDetails.Status constant; a missing
        // cache entry yields empty preferences.
        return StudioUserDetails(
            userDetails.username,
            userDetails.password,
            StudioUserDetails.Status.valueOf(userDetails.user.status.name),
            userDetails.authorities.toList(),
            SystemUserPreferences(userDetails.userCacheEntry?.preferences ?: emptyMap()),
            userDetails.user.passwordStatus,
            userDetails.user.email
        )
    }
}
