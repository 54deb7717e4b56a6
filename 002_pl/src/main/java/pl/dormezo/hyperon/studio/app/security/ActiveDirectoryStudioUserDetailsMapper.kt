/*
 * Turns an authenticated Active Directory entry into the studio's own user type. The shared core
 * mapper does the lookup and validation, and this class only reshapes its result. Status,
 * authorities, preferences, password status and email are copied into a StudioUserDetails.
 */
package pl.dormezo.hyperon.studio.app.security

import org.springframework.ldap.core.DirContextOperations
import org.springframework.security.core.GrantedAuthority
import org.springframework.security.core.userdetails.UserDetails
import org.springframework.security.ldap.userdetails.LdapUserDetailsMapper
import pl.dormezo.hyperon.common.security.SystemRoleManagementService
import pl.dormezo.hyperon.common.security.UserManagementService
import pl.dormezo.hyperon.common.security.activedirectory.ActiveDirectoryUserDetailsMapper
import pl.dormezo.hyperon.common.security.activedirectory.ActiveDirectoryUserDetailsValidator
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager
import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails
import pl.dormezo.hyperon.studio.app.security.vo.SystemUserPreferences

class ActiveDirectoryStudioUserDetailsMapper(
    userManagementService: UserManagementService,
    systemRoleManagementService: SystemRoleManagementService,
    usersCacheManager: UsersCacheManager,
    activeDirectoryUserDetailsValidator: ActiveDirectoryUserDetailsValidator,
) : LdapUserDetailsMapper() {

    /**
     * Created once per mapper instance and reused for every login. It is given the same user,
     * role, cache and validator services that the configuration passes in.
     */
    private val coreMapper: ActiveDirectoryUserDetailsMapper = ActiveDirectoryUserDetailsMapper(
        userManagementService,
        systemRoleManagementService,
        usersCacheManager,
        activeDirectoryUserDetailsValidator
    )


    override fun mapUserFromContext(
        ctx: DirContextOperations?,
        username: String?,
        authorities: Collection<GrantedAuthority?>?
    ): UserDetails {

        // All directory reading, user lookup and validation happen in the core mapper. Any
        // exception it throws propagates out of this method unchanged.
        val mppUserDetails = coreMapper.mapUserFromContext(ctx, username, authorities)

        // The status is converted by enum name, so valueOf throws IllegalArgumentException if
        // StudioUserDetails.Status has no constant with that name. When the cache entry is null,
        // preferences default to an empty map. Authorities are copied into a list.
        return StudioUserDetails(
            mppUserDetails.username,
            mppUserDetails.password,
            StudioUserDetails.Status.valueOf(mppUserDetails.user.status.name),
            mppUserDetails.authorities.toList(),
            SystemUserPreferences(mppUserDetails.userCacheEntry?.preferences ?: mapOf()),
            mppUserDetails.user.passwordStatus,
            email = mppUserDetails.user.email
        )
    }

}
