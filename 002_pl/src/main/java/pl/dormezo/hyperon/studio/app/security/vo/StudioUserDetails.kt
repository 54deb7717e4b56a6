/*
 * Adapts a studio user to MppUserDetails. The constructor copies login, status, password, password
 * status and email into a new SystemUser. It also turns each granted authority string into a right
 * on a UserCacheEntry, and hands both to the superclass. Preference lookups treat blank values as
 * absent.
 */
package pl.dormezo.hyperon.studio.app.security.vo

import org.springframework.security.core.GrantedAuthority
import pl.dormezo.hyperon.common.security.MppUserDetails
import pl.dormezo.hyperon.common.security.cache.UserCacheEntry
import pl.dormezo.hyperon.common.security.domain.PasswordStatus
import pl.dormezo.hyperon.common.security.domain.UserStatus
import pl.dormezo.hyperon.common.security.dto.SystemUser

open class StudioUserDetails(
    val login: String,
    @get:JvmName("getUserPassword") val password: String,
    val status: Status,
    val authorities: List<GrantedAuthority>,
    val systemUserPreferences: SystemUserPreferences,
    val passwordStatus: PasswordStatus? = null,
    val email: String? = null
) : MppUserDetails(SystemUser().apply {
    this.login = login
    /**
     * Maps by constant name, so UserStatus must have constants named ACTIVE and EXTERNAL;
     * otherwise valueOf throws here.
     */
    this.status = UserStatus.valueOf(status.name)
    this.password = password
    this.passwordStatus = passwordStatus
    this.email = email
}, UserCacheEntryFactory.create(authorities), null) {

    fun preference(code: String): String? {
        return systemUserPreferences.get(code)
            ?.let { if (it.isNotBlank()) it else null }
    }

    // an administrator is a user with system configuration access
    fun isAdmin(): Boolean = authorities.any { it.authority == "SYSTEM_CONFIG_ACCESS" }

    val isPasswordGenerated: Boolean
        get() = passwordStatus === PasswordStatus.GENERATED


    enum class Status {
        ACTIVE,
        EXTERNAL
    }

    private object UserCacheEntryFactory {
        fun create(authorities: List<GrantedAuthority>): UserCacheEntry {
            return UserCacheEntry().apply {
                authorities.forEach { addRight(it.authority) }
            }
        }
    }
}
