package pl.dormezo.hyperon.common.security;

import org.springframework.security.authentication.AbstractAuthenticationToken;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * An authentication already vouched for by someone else (a single sign-on or a trusted caller):
 * it carries the user details as principal, their authorities, and no credentials.
 */
public class SimpleAuthentication extends AbstractAuthenticationToken {

    private static final long serialVersionUID = 1L;

    private final UserDetails userDetails;

    public SimpleAuthentication(UserDetails userDetails) {
        super(userDetails.getAuthorities());
        this.userDetails = userDetails;
        setDetails(userDetails);
        setAuthenticated(true);
    }

    @Override
    public Object getCredentials() {
        return null;
    }

    @Override
    public Object getPrincipal() {
        return userDetails;
    }
}
