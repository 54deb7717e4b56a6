/*
 * Decides whether an OAuth2 authentication is authorized. Two checks must both pass. First, the
 * AccessGateway must accept the wrapped user. Second, a Jwt rebuilt from the OIDC ID token must
 * pass both the audience validator and the timestamp validator injected from the configuration.
 * Both checks always run, and their results are combined only at the end.
 */
package pl.dormezo.hyperon.common.security.oauth2;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.oauth2.client.authentication.OAuth2AuthenticationToken;
import org.springframework.security.oauth2.core.OAuth2TokenValidator;
import org.springframework.security.oauth2.core.OAuth2TokenValidatorResult;
import org.springframework.security.oauth2.core.oidc.OidcIdToken;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.security.oauth2.jwt.JwtClaimValidator;
import org.springframework.security.oauth2.jwt.JwtTimestampValidator;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.AbstractAuthorizationManager;
import pl.dormezo.hyperon.common.security.AccessGateway;
import pl.dormezo.hyperon.common.security.MppUserDetails;

@Component
@OAuth2PropertyCondition
public class OAuth2AuthorizationManager extends AbstractAuthorizationManager {
    private static final Logger log = LoggerFactory.getLogger(OAuth2AuthorizationManager.class);

    private static final String SCOPE = "scope";

    private final AccessGateway accessGateway;

    private final JwtClaimValidator<List<String>> audienceValidator;

    private final JwtTimestampValidator jwtTimestampValidator;

    @Override
    protected boolean tryAuthorize(Authentication authentication) {
        // The cast throws ClassCastException for any other principal type.
        HyperonOidcUserDetails oidcUser = (HyperonOidcUserDetails) authentication.getPrincipal();
        final MppUserDetails principal = oidcUser.getHyperonUserDetails();
        boolean isSuccess = isUserAuthorized(principal);

        // Token validation runs even when the user check has already failed, so both results are
        // evaluated before the AND.
        final boolean allMatch = validateRequiredTokenFields(oidcUser);

        final boolean isAuthorized = allMatch && isSuccess;
        log.trace("Authorization, isSuccess={}.", isAuthorized);
        return isAuthorized;
    }

    private boolean isUserAuthorized(MppUserDetails principal) {
        // The gateway receives the principal together with its own username.
        return accessGateway.authorizeUser(principal, principal.getUsername()).isSuccess();
    }

    private boolean validateRequiredTokenFields(HyperonOidcUserDetails oidcUser) {
        OidcIdToken token = oidcUser.getIdToken();

        final Jwt jwt = getJwt(oidcUser, token);

        final boolean audienceMatch = isValidationSucceed(audienceValidator, jwt);
        final boolean timestampMatch = isValidationSucceed(jwtTimestampValidator, jwt);

        return audienceMatch && timestampMatch;
    }

    /**
     * A validator passes only when its result reports no errors. Error details are not kept.
     */
    private <T extends OAuth2TokenValidator<Jwt>> boolean isValidationSucceed(T validator, Jwt jwt) {
        final OAuth2TokenValidatorResult validate = validator.validate(jwt);
        return !validate.hasErrors();
    }

    /**
     * Copies the ID token's claims into a mutable map, so a scope claim can be added without
     * changing the token itself. When the token has no scope claim, the principal's authority
     * strings are added as scope. For example, authorities ADMIN and USER give the scope list
     * [ADMIN, USER]. The same map fills the headers as well as the claims.
     */
    private Jwt getJwt(HyperonOidcUserDetails oidcUser, OidcIdToken token) {
        HashMap<String, Object> claims = new HashMap<>(token.getClaims());
        if (!token.getClaims().containsKey(SCOPE)) {
            claims.put(SCOPE, oidcUser.getAuthorities().stream().map(GrantedAuthority::getAuthority).collect(Collectors.toUnmodifiableList()));
        }
        // issuedAt and expiresAt come straight from the ID token, so the timestamp validator
        // judges the ID token's own lifetime.
        return Jwt.withTokenValue(token.getTokenValue())
                .issuer(token.getIssuer().toString())
                .issuedAt(token.getIssuedAt())
                .expiresAt(token.getExpiresAt())
                .claims(it -> it.putAll(claims))
                .headers(it -> it.putAll(claims))
                .build();
    }

    @Override
    protected boolean authenticationObjectTypeMatches(Authentication authentication) {
        // instanceof is false for null, so a null authentication never matches.
        return authentication instanceof OAuth2AuthenticationToken;
    }

    public OAuth2AuthorizationManager(AccessGateway accessGateway, JwtClaimValidator<List<String>> audienceValidator, JwtTimestampValidator jwtTimestampValidator) {
        this.accessGateway = accessGateway;
        this.audienceValidator = audienceValidator;
        this.jwtTimestampValidator = jwtTimestampValidator;
    }
}
