package pl.dormezo.hyperon.common.security;

import java.util.function.Supplier;

import org.springframework.security.authorization.AuthorizationDecision;
import org.springframework.security.authorization.AuthorizationManager;
import org.springframework.security.core.Authentication;

/**
 * Decides whether an authentication of one kind (e.g. an OAuth2 login) may use the application.
 * Authentications of other kinds, and unauthenticated ones, are refused.
 */
public abstract class AbstractAuthorizationManager implements AuthorizationManager<Object> {

    /**
     * True when the authentication may use the application.
     */
    public boolean authorize(Authentication authentication) {
        return authentication != null
                && authentication.isAuthenticated()
                && authenticationObjectTypeMatches(authentication)
                && tryAuthorize(authentication);
    }

    @Override
    public AuthorizationDecision check(Supplier<Authentication> authentication, Object object) {
        return new AuthorizationDecision(authorize(authentication.get()));
    }

    /**
     * Checks an authentication of the kind this manager handles.
     */
    protected abstract boolean tryAuthorize(Authentication authentication);

    /**
     * True for the kind of authentication this manager handles.
     */
    protected abstract boolean authenticationObjectTypeMatches(Authentication authentication);
}
