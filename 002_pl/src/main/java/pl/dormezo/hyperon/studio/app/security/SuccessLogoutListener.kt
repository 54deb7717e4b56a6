/*
 * On logout success, this resolves the user's login from the principal, deletes that user's tokens
 * through AccessTokenService, and then logs the logout.
 */
package pl.dormezo.hyperon.studio.app.security

import mu.KotlinLogging
import org.springframework.context.ApplicationListener
import org.springframework.security.authentication.event.LogoutSuccessEvent
import pl.dormezo.hyperon.studio.app.security.auth.jwt.AccessTokenService
import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails

class SuccessLogoutListener(
	private val accessTokenService: AccessTokenService,
	private val securityType: String
) :
	ApplicationListener<LogoutSuccessEvent> {

	companion object {
		private val logger = KotlinLogging.logger {}
	}

	override fun onApplicationEvent(event: LogoutSuccessEvent) {
		// The match is exact and case-sensitive: securityType "saml" reads the login from
		// SamlStudioUserDetailsWrapper, while "SAML" or any other value expects a
		// StudioUserDetails principal.
		val username = if (securityType == "saml") {
			(event.authentication.principal as SamlStudioUserDetailsWrapper).login
		} else {
			(event.authentication.principal as StudioUserDetails).login
		}
		accessTokenService.deleteUserTokens(username)
		logger.info("User: $username logout successfully!")
	}
}
