/*
 * Switches the current user's active profile by storing it as the "DOMAIN_PROFILE" preference and
 * then refreshing the live user details from the returned user and its cache entry. When no user
 * is current, nothing happens.
 */
package pl.dormezo.mpp.integration.service.push;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.common.security.UserManagementService;
import pl.dormezo.hyperon.common.security.UserRoleChecker;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.dto.SystemUser;

@Component
class ProfileChanger {

  private UserManagementService userManagementService;
  private UsersCacheManager userCache;

  @Autowired
  ProfileChanger(UserManagementService userManagementService, UsersCacheManager userCache) {
    this.userManagementService = userManagementService;
    this.userCache = userCache;
  }

  void changeProfile(String profile) {
    UserRoleChecker.currentUser().ifPresent(details -> {
      SystemUser user = userManagementService.modifyOrCreateSystemUserPreference(
          details.getUsername(), "DOMAIN_PROFILE", profile);
      // The cache entry is fetched by the returned user's login, and both are pushed into the live
      // details object, so the change is not only persisted.
      details.refresh(user, userCache.getUserCacheEntry(user.getLogin()));
    });
  }
}
