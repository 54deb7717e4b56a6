package pl.dormezo.hyperon.common.security.oauth2;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.oauth2.client.oidc.userinfo.OidcUserRequest;
import org.springframework.security.oauth2.client.oidc.userinfo.OidcUserService;
import org.springframework.security.oauth2.client.userinfo.OAuth2UserService;
import org.springframework.security.oauth2.core.OAuth2AuthenticationException;
import org.springframework.security.oauth2.core.oidc.IdTokenClaimNames;
import org.springframework.security.oauth2.core.oidc.user.OidcUser;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.MppUserDetails;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.dto.SystemUser;

/**
 * Loads the user of an OAuth2 (OpenID Connect) sign-in as a HyperonOidcUserDetails: the identity
 * provider's user, with the system user that OAuth2SystemUserCreator creates or updates from it.
 * Spring Security's OAuth2 login takes this bean as its OIDC user service.
 */
@Component
@OAuth2PropertyCondition
public class HyperonOidcUserService implements OAuth2UserService<OidcUserRequest, OidcUser> {

    private final OidcUserService delegate = new OidcUserService();

    private final OAuth2SystemUserCreator systemUserCreator;

    private final UsersCacheManager usersCacheManager;

    public HyperonOidcUserService(OAuth2SystemUserCreator systemUserCreator, UsersCacheManager usersCacheManager) {
        this.systemUserCreator = systemUserCreator;
        this.usersCacheManager = usersCacheManager;
    }

    @Override
    public OidcUser loadUser(OidcUserRequest userRequest) throws OAuth2AuthenticationException {
        OidcUser oidcUser = delegate.loadUser(userRequest);
        String nameAttributeKey = userRequest.getClientRegistration().getProviderDetails()
                .getUserInfoEndpoint().getUserNameAttributeName();
        // the name attribute must be a claim of the ID token, which the details are built from
        if (StringUtils.isBlank(nameAttributeKey) || !oidcUser.getIdToken().getClaims().containsKey(nameAttributeKey)) {
            nameAttributeKey = IdTokenClaimNames.SUB;
        }
        HyperonOidcUserDetails details = new HyperonOidcUserDetails(oidcUser.getAuthorities(), oidcUser.getIdToken(), nameAttributeKey);

        SystemUser systemUser = systemUserCreator.createOrUpdate(login(oidcUser), details);
        details.setHyperonUserDetails(MppUserDetails.createMppUserDetails(systemUser,
                usersCacheManager.getUserCacheEntry(systemUser.getLogin())));
        return details;
    }

    /**
     * The preferred user name, else the email, else the subject.
     */
    private static String login(OidcUser oidcUser) {
        if (StringUtils.isNotBlank(oidcUser.getPreferredUsername())) {
            return oidcUser.getPreferredUsername();
        }
        if (StringUtils.isNotBlank(oidcUser.getEmail())) {
            return oidcUser.getEmail();
        }
        return oidcUser.getSubject();
    }
}
