/*
 * Configures Spring Security SAML 2 login around a single relying-party registration built from
 * the identity provider's metadata and a key pair read from a JKS key store. The registration
 * resolver pins every request to that registration, and both the outgoing AuthnRequest resolver
 * and the incoming response converter go through it. The provider manager validates responses,
 * creates or updates a SystemUser from the first assertion, loads StudioUserDetails from it, and
 * publishes SAML failures as AuthenticationFailureSaml2Event. If the key store cannot be read, the
 * registration repository bean cannot be built, so nothing that depends on it can start.
 */
package pl.dormezo.hyperon.studio.app.security

import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.time.Duration
import java.util.Properties

import org.opensaml.saml.saml2.core.Assertion
import org.springframework.boot.context.properties.EnableConfigurationProperties
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.context.annotation.Profile
import org.springframework.core.io.DefaultResourceLoader
import org.springframework.security.authentication.DefaultAuthenticationEventPublisher
import org.springframework.security.authentication.ProviderManager
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken
import org.springframework.security.saml2.core.Saml2X509Credential
import org.springframework.security.saml2.provider.service.authentication.OpenSamlAuthenticationProvider
import org.springframework.security.saml2.provider.service.authentication.Saml2AuthenticationException
import org.springframework.security.saml2.provider.service.registration.InMemoryRelyingPartyRegistrationRepository
import org.springframework.security.saml2.provider.service.registration.RelyingPartyRegistration
import org.springframework.security.saml2.provider.service.registration.RelyingPartyRegistrationRepository
import org.springframework.security.saml2.provider.service.registration.RelyingPartyRegistrations
import org.springframework.security.saml2.provider.service.registration.Saml2MessageBinding
import org.springframework.security.saml2.provider.service.web.DefaultRelyingPartyRegistrationResolver
import org.springframework.security.saml2.provider.service.web.RelyingPartyRegistrationResolver
import org.springframework.security.saml2.provider.service.web.Saml2AuthenticationTokenConverter
import org.springframework.security.saml2.provider.service.web.authentication.OpenSaml3AuthenticationRequestResolver
import org.springframework.security.saml2.provider.service.web.authentication.Saml2AuthenticationRequestResolver
import org.springframework.util.CollectionUtils

import pl.dormezo.hyperon.common.security.dto.SystemUser
import pl.dormezo.hyperon.studio.app.security.auth.jwt.AccessTokenService
import pl.dormezo.hyperon.studio.app.security.vo.StudioUserDetails

@Profile("prod", "test & secured")
@EnableConfigurationProperties(SamlProperties::class)
@Configuration
@SamlCondition
class SamlConfiguration(
    private val defaultAuthenticationEventPublisher: DefaultAuthenticationEventPublisher,
    private val samlSystemUserCreator: SamlSystemUserCreator,
    private val samlUserDetailsLoader: SamlUserDetailsLoader,
    private val samlProperties: SamlProperties,
    private val accessTokenService: AccessTokenService
) {

    /**
     * Every request resolves to the "oblevik" registration, whatever id it carries. This must match
     * the registrationId set on the single registration below.
     */
    @Bean
    fun relyingPartyRegistrationResolver(): RelyingPartyRegistrationResolver = RelyingPartyRegistrationResolver { request, _ ->
        DefaultRelyingPartyRegistrationResolver(relyingPartyRegistrationRepository())
            .resolve(request, "oblevik")
    }

    /**
     * Every AuthnRequest is built from the pinned registration, and its ForceAuthn flag comes from
     * configuration.
     */
    @Bean
    fun authenticationRequestResolver(): Saml2AuthenticationRequestResolver {
        val relyingPartyRegistrationResolver = relyingPartyRegistrationResolver()
        val authenticationRequestResolver = OpenSaml3AuthenticationRequestResolver(relyingPartyRegistrationResolver);
        // The customizer runs for each outgoing request. When forceAuthn is true, the identity
        // provider must re-authenticate the user even if it still has a session.
        authenticationRequestResolver.setAuthnRequestCustomizer{
            it.authnRequest.isForceAuthn = samlProperties.forceAuthn
        }
        return authenticationRequestResolver
    }

    /**
     * Turns the posted SAMLResponse into an authentication token. It uses the same pinned
     * registration, so that registration's decryption credential is applied.
     */
    @Bean
    fun authenticationTokenConverter() = Saml2AuthenticationTokenConverter(relyingPartyRegistrationResolver())

    @Bean
    fun providerManager(): ProviderManager {
        val properties = Properties()
        // The mapping is keyed by exception class name and points to the event class name to
        // publish. Without it, a Saml2AuthenticationException would not be published as
        // AuthenticationFailureSaml2Event.
        properties.setProperty(Saml2AuthenticationException::class.java.name, AuthenticationFailureSaml2Event::class.java.name)
        // The injected publisher is shared, so this mapping also holds for any other component
        // that uses it.
        defaultAuthenticationEventPublisher.setAdditionalExceptionMappings(properties)
        return ProviderManager(authenticationProvider())
            .apply { setAuthenticationEventPublisher(defaultAuthenticationEventPublisher) }
    }

    private fun authenticationProvider() = OpenSamlAuthenticationProvider().apply {
        setResponseAuthenticationConverter { responseToken ->
            val assertion: Assertion = CollectionUtils.firstElement(responseToken.response.assertions)!!
            // The NameID value becomes the username passed to the user creator.
            val username = assertion.subject.nameID.value
            val attributes = SamlAssertionAttributesMapper.getAssertionAttributes(assertion)
            // The user is created or updated before the details are loaded, so the details reflect
            // the attributes from this assertion.
            val systemUser: SystemUser = samlSystemUserCreator.createOrUpdate(username, attributes)
            val user: StudioUserDetails = samlUserDetailsLoader.loadUserDetails(systemUser)
            // The password is empty because the identity provider already proved the identity.
            // Authorities come from the loaded details.
            UsernamePasswordAuthenticationToken(user, "", user.authorities)
        }
        // responseSkew is in seconds. With 60, a response whose validity window is off by up to 60
        // seconds from the local clock is still accepted.
        setResponseTimeValidationSkew(Duration.ofSeconds(samlProperties.responseSkew));
    }

    @Bean
    fun relyingPartyRegistrationRepository(): RelyingPartyRegistrationRepository {
        // The key pair is loaded first. Any failure becomes an IllegalStateException, which aborts
        // creation of this bean.
        val details = loadCertificateDetails(
            samlProperties.keyStore.path,
            samlProperties.keyStore.pass,
            samlProperties.keyStore.alias,
            samlProperties.keyStore.keyPass)
        // "oblevik" must equal the id hard-coded in the resolver above. The ACS and logout
        // locations are plain concatenations of baseUrl and the endpoint, so exactly one of them
        // should supply the joining slash.
        val relyingPartyRegistration: RelyingPartyRegistration = RelyingPartyRegistrations
            .fromMetadataLocation(samlProperties.idpMetadataFilePath)
            .registrationId("oblevik")
            .entityId(samlProperties.entityId)
            .assertionConsumerServiceLocation(samlProperties.baseUrl + samlProperties.assertionConsumerServiceEndpoint)
            .decryptionX509Credentials{it.add(Saml2X509Credential.decryption(details.privateKey, details.x509Certificate))}
            .signingX509Credentials{it.add(Saml2X509Credential.signing(details.privateKey, details.x509Certificate))}
            .assertingPartyDetails { it.signingAlgorithms { sign -> sign.add("http://www.w3.org/2001/04/xmldsig-more#rsa-sha256") } }
            .singleLogoutServiceLocation(samlProperties.baseUrl + samlProperties.singleLogoutServiceEndpoint)
            .singleLogoutServiceBinding(Saml2MessageBinding.POST)
            .build()
        // The repository holds only this one registration.
        return InMemoryRelyingPartyRegistrationRepository(relyingPartyRegistration)
    }

    @Bean
    fun successLogoutListener() = SuccessLogoutListener(accessTokenService, "saml")

    /**
     * Pairs the private key with its certificate; the same pair serves for both decryption and
     * signing.
     */
    data class CertificateDetails(val privateKey: PrivateKey, val x509Certificate: X509Certificate)

    fun loadCertificateDetails(jksPath: String,
                               jksPassword: String,
                               alias: String,
                               pkPassword: String): CertificateDetails {
        try {
            // DefaultResourceLoader accepts a "classpath:" prefix or a URL, and treats any other
            // path as a classpath resource.
            val ks = KeyStore.getInstance("JKS")
            DefaultResourceLoader().getResource(jksPath).inputStream.use { inputStream -> ks.load(inputStream, jksPassword.toCharArray()) }

            // If the alias is missing, or points to something other than a private key entry, the
            // cast throws; the catch below wraps that error.
            val entry = ks.getEntry(alias, KeyStore.PasswordProtection(pkPassword.toCharArray())) as KeyStore.PrivateKeyEntry
            val chain = ks.getCertificateChain(alias)
            val privateKey = entry.privateKey
            // The first certificate in the chain is the one that matches the private key.
            val certificate = chain[0] as X509Certificate
            return CertificateDetails(privateKey, certificate)
        } catch (e: Exception) {
            throw IllegalStateException("Error occurred while loading certificate", e)
        }
    }
}
