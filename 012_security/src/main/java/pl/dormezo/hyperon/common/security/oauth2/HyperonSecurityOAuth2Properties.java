/*
 * Binds a list of OAuth2 client definitions from configuration and turns each one into a Spring
 * Security ClientRegistration. This happens once, in the constructor, so the registration list is
 * fixed when the object is created. Each Client looks up its grant type and authentication method
 * strings in fixed tables, ignoring case. It builds every endpoint URI by joining the issuer with
 * a relative path. An unsupported grant type or method throws OAuth2PropertyException while the
 * properties object is being built, so startup fails. After construction the client list is logged
 * at trace level.
 */
package pl.dormezo.hyperon.common.security.oauth2;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.ConstructorBinding;
import org.springframework.security.oauth2.client.registration.ClientRegistration;
import org.springframework.security.oauth2.core.AuthorizationGrantType;
import org.springframework.security.oauth2.core.ClientAuthenticationMethod;
import org.springframework.security.oauth2.core.oidc.IdTokenClaimNames;

/**
 * Bound through the constructor from oblevik.studio.security.oauth2 and created only when the
 * security type is oauth2.
 */
@ConstructorBinding
@OAuth2PropertyCondition
@ConfigurationProperties("oblevik.studio.security.oauth2")
public class HyperonSecurityOAuth2Properties {
    private static final Logger log = LoggerFactory.getLogger(HyperonSecurityOAuth2Properties.class);

    /**
     * {baseUrl} and {registrationId} are template variables that Spring Security fills in for each
     * request, so one constant serves every client.
     */
    private static final String REDIRECT_URI = "{baseUrl}/login/oauth2/code/{registrationId}";

    private List<Client> clients;

    /**
     * Derived from the constructor argument only. Later calls to setClients do not rebuild it.
     */
    private final List<ClientRegistration> clientRegistrations;

    public HyperonSecurityOAuth2Properties(List<Client> clients) {
        this.clients = clients;
        // A null clients argument throws NullPointerException here. Otherwise each Client is
        // validated and converted in list order.
        this.clientRegistrations = this.clients.stream().map(Client::toClientRegistration).collect(Collectors.toList());
    }

    @PostConstruct
    void log() {
        log.trace("clients {}", clients);
    }

    @Override
    public String toString() {
        return "HyperonOAuthProperties{" +
                "clients=" + clients +
                '}';
    }

    public List<Client> getClients() {
        return clients;
    }

    public List<ClientRegistration> getClientRegistrations() {
        return clientRegistrations;
    }

    /**
     * Replaces only the raw list. getClientRegistrations keeps returning the registrations built
     * in the constructor.
     */
    public void setClients(List<Client> clients) {
        this.clients = clients;
    }

    public static class Client {
        /**
         * Keys are the lower-case grant type values, and lookups lower-case the configured string
         * first. For example, "AUTHORIZATION_CODE" becomes "authorization_code" and matches.
         * JWT_BEARER is listed under the literal key "jwt_bearer" rather than under its own value.
         */
        private static final Map<String, AuthorizationGrantType> SUPPORTED_GRANT_TYPES = Map.of(
                AuthorizationGrantType.IMPLICIT.getValue(), AuthorizationGrantType.IMPLICIT,
                AuthorizationGrantType.REFRESH_TOKEN.getValue(), AuthorizationGrantType.REFRESH_TOKEN,
                AuthorizationGrantType.CLIENT_CREDENTIALS.getValue(), AuthorizationGrantType.CLIENT_CREDENTIALS,
                AuthorizationGrantType.PASSWORD.getValue(), AuthorizationGrantType.PASSWORD,
                "jwt_bearer", AuthorizationGrantType.JWT_BEARER,
                AuthorizationGrantType.AUTHORIZATION_CODE.getValue(), AuthorizationGrantType.AUTHORIZATION_CODE
        );

        /**
         * Authentication method table, looked up the same way as the grant types: the configured
         * string is lower-cased, then matched against each method's value.
         */
        private static final Map<String, ClientAuthenticationMethod> SUPPORTED_AUTH_METHODS = Map.of(
                ClientAuthenticationMethod.CLIENT_SECRET_BASIC.getValue(), ClientAuthenticationMethod.CLIENT_SECRET_BASIC,
                ClientAuthenticationMethod.CLIENT_SECRET_JWT.getValue(), ClientAuthenticationMethod.CLIENT_SECRET_JWT,
                ClientAuthenticationMethod.PRIVATE_KEY_JWT.getValue(), ClientAuthenticationMethod.PRIVATE_KEY_JWT,
                ClientAuthenticationMethod.BASIC.getValue(), ClientAuthenticationMethod.BASIC,
                ClientAuthenticationMethod.POST.getValue(), ClientAuthenticationMethod.POST
        );

        private String registrationId;

        private String issuer;

        private String clientId;

        private String clientSecret;

        private String authorizationGrantType;

        private String authorizationMethod;

        private List<String> scopes;

        private String clientName;

        private String tokenUri;

        private String authorizationEndpoint;

        private String userinfo;

        private String jwkUri;

        /**
         * Kept as text. OAuth2SecurityConfiguration parses it as a whole number of seconds for the
         * timestamp validator.
         */
        private String tokenLiveTime;

        /**
         * Builds the registration from the bound fields. The user name attribute is fixed to the
         * ID token's sub claim. The four endpoint URIs are plain string concatenations of issuer
         * and path, with no separator added or removed. An issuer ending in a slash, joined with a
         * path starting with one, therefore produces a double slash.
         */
        private ClientRegistration toClientRegistration() {
            return ClientRegistration.withRegistrationId(registrationId)
                    .clientId(clientId)
                    .clientSecret(clientSecret)
                    .clientName(clientName)
                    .clientAuthenticationMethod(clientAuthenticationMethod())
                    .authorizationGrantType(authorizationGrantType())
                    .userNameAttributeName(IdTokenClaimNames.SUB)
                    .redirectUri(REDIRECT_URI)
                    .scope(scopes)
                    .authorizationUri(issuer + authorizationEndpoint)
                    .userInfoUri(issuer + userinfo)
                    .tokenUri(issuer + tokenUri)
                    .jwkSetUri(issuer + jwkUri)
                    .build();
        }

        private AuthorizationGrantType authorizationGrantType() {
            // toLowerCase runs before the lookup, so a missing grant type throws
            // NullPointerException. An unknown value throws OAuth2PropertyException, whose message
            // lists the supported keys.
            return Optional.ofNullable(SUPPORTED_GRANT_TYPES.get(authorizationGrantType.toLowerCase()))
                    .orElseThrow(() -> new OAuth2PropertyException("authorization grant type", authorizationGrantType, SUPPORTED_GRANT_TYPES.keySet()));
        }

        private ClientAuthenticationMethod clientAuthenticationMethod() {
            // Same pattern as the grant type lookup. A null method throws NullPointerException,
            // and an unknown method throws OAuth2PropertyException.
            return Optional.ofNullable(SUPPORTED_AUTH_METHODS.get(authorizationMethod.toLowerCase()))
                    .orElseThrow(() -> new OAuth2PropertyException("authorization method", authorizationMethod, SUPPORTED_AUTH_METHODS.keySet()));
        }

        public void setRegistrationId(String registrationId) {
            this.registrationId = registrationId;
        }

        public void setIssuer(String issuer) {
            this.issuer = issuer;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public void setClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
        }

        public void setAuthorizationGrantType(String authorizationGrantType) {
            this.authorizationGrantType = authorizationGrantType;
        }

        public void setAuthorizationMethod(String authorizationMethod) {
            this.authorizationMethod = authorizationMethod;
        }

        public void setScopes(List<String> scopes) {
            this.scopes = scopes;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public void setTokenUri(String tokenUri) {
            this.tokenUri = tokenUri;
        }

        public void setAuthorizationEndpoint(String authorizationEndpoint) {
            this.authorizationEndpoint = authorizationEndpoint;
        }

        public void setUserinfo(String userinfo) {
            this.userinfo = userinfo;
        }

        public void setJwkUri(String jwkUri) {
            this.jwkUri = jwkUri;
        }

        public void setTokenLiveTime(String tokenLiveTime) {
            this.tokenLiveTime = tokenLiveTime;
        }

        /**
         * Stores all thirteen values without checking them. Validation happens only when
         * toClientRegistration resolves the grant type and method.
         */
        public Client(String registrationId, String issuer, String clientId, String clientSecret, String authorizationGrantType, String authorizationMethod, List<String> scopes, String clientName, String tokenUri, String authorizationEndpoint, String userinfo, String jwkUri, String tokenLiveTime) {
            this.registrationId = registrationId;
            this.issuer = issuer;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.authorizationGrantType = authorizationGrantType;
            this.authorizationMethod = authorizationMethod;
            this.scopes = scopes;
            this.clientName = clientName;
            this.tokenUri = tokenUri;
            this.authorizationEndpoint = authorizationEndpoint;
            this.userinfo = userinfo;
            this.jwkUri = jwkUri;
            this.tokenLiveTime = tokenLiveTime;
        }

        public String getIssuer() {
            return issuer;
        }

        public String getTokenLiveTime() {
            return tokenLiveTime;
        }
    }
}
