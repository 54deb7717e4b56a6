/*
 * Reads the current request's user from Spring Security's context and exposes its login and its
 * authority strings. Both methods throw unless an authenticated StudioUserDetails principal is
 * present.
 */
package pl.dormezo.hyperon.studio.app.security

import org.springframework.security.core.context.SecurityContextHolder
import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails

class SecurityProvider {

    fun getCurrentUserLogin(): String = getUser().login

    fun getGrants(): List<String> =
        getUser()
            .authorities
            .map { it.authority }

    private fun getUser(): StudioUserDetails = SecurityContextHolder.getContext().authentication.principal as StudioUserDetails
}
