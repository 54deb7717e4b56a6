package pl.dormezo.hyperon.studio.app.security

import org.springframework.security.authentication.event.AbstractAuthenticationFailureEvent
import org.springframework.security.core.Authentication
import org.springframework.security.core.AuthenticationException

/**
 * Failure event for SAML2 authentication. Both the token and the exception may be null.
 */
class AuthenticationFailureSaml2Event : AbstractAuthenticationFailureEvent {
    /**
     * Constructs a new application event.
     *
     * @param authentication the authentication token request
     * @param exception      the exception
     */
    constructor(authentication: Authentication?, exception: AuthenticationException?) : super(
        authentication,
        exception
    )
}
