/*
 * Wraps an OIDC login principal built from the ID token and authorities, and carries an
 * MppUserDetails that callers attach separately after construction.
 */
package pl.dormezo.hyperon.common.security.oauth2;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.oauth2.core.oidc.OidcIdToken;
import org.springframework.security.oauth2.core.oidc.user.DefaultOidcUser;

import pl.dormezo.hyperon.common.security.MppUserDetails;

public class HyperonOidcUserDetails extends DefaultOidcUser {
    /**
     * Stays null until setHyperonUserDetails is called; the constructor never sets it.
     */
    private MppUserDetails hyperonUserDetails;

    public HyperonOidcUserDetails(final Collection<? extends GrantedAuthority> authorities, final OidcIdToken idToken, String nameAttributeKey) {
        super(authorities, idToken, nameAttributeKey);
    }

    public MppUserDetails getHyperonUserDetails() {
        return hyperonUserDetails;
    }

    public void setHyperonUserDetails(final MppUserDetails hyperonUserDetails) {
        this.hyperonUserDetails = hyperonUserDetails;
    }
}
