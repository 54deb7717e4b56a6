package pl.dormezo.hyperon.common.security;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.domain.UserPreference;
import pl.dormezo.hyperon.common.security.dto.SystemUser;

/**
 * Operations on the user of the current security context.
 */
@Component
public class UserUtils {

    private final UserManagementService userManagementService;
    private final UsersCacheManager userCache;

    @Autowired
    public UserUtils(UserManagementService userManagementService, UsersCacheManager userCache) {
        this.userManagementService = userManagementService;
        this.userCache = userCache;
    }

    /**
     * Stores the profile code as the current user's DOMAIN_PROFILE preference (an empty code lets
     * the first profile of the list be taken), then refreshes that user's details from the cache.
     * Without a logged-in user, nothing changes.
     */
    public void updateCurrentUserPreferredProfile(String profile) {
        UserRoleChecker.currentUser().ifPresent(details -> {
            SystemUser user = userManagementService.modifyOrCreateSystemUserPreference(
                    details.getUsername(), UserPreference.DOMAIN_PROFILE, profile);
            if (user != null) {
                details.refresh(user, userCache.getUserCacheEntry(user.getLogin()));
            }
        });
    }
}
