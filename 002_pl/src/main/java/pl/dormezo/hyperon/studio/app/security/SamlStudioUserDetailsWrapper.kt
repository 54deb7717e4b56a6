/*
 * Copies every field of an existing StudioUserDetails into a new object that is also a
 * Saml2AuthenticatedPrincipal, with the login as the principal name and a fixed relying-party
 * registration id.
 */
package pl.dormezo.hyperon.studio.app.security

import org.springframework.security.saml2.provider.service.authentication.Saml2AuthenticatedPrincipal

import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails

/**
 * SAML-ish version of [StudioUserDetails]
 */
class SamlStudioUserDetailsWrapper(user: StudioUserDetails) : StudioUserDetails(
    user.login,
    user.password,
    user.status,
    user.authorities,
    user.systemUserPreferences,
    user.passwordStatus,
    user.email
), Saml2AuthenticatedPrincipal {
    override fun getName() = login
    override fun getRelyingPartyRegistrationId() = "oblevik"
    /**
     * The text lists every copied field except the password.
     */
    override fun toString() = "SamlStudioUserDetailsWrapper(login=$login, status=$status, authorities=$authorities, systemUserPreferences=$systemUserPreferences, passwordStatus=$passwordStatus, email=$email)"
}
