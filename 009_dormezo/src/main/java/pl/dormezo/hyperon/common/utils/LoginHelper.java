package pl.dormezo.hyperon.common.utils;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

import pl.dormezo.hyperon.common.security.MppUserDetails;
import pl.dormezo.hyperon.common.security.UserRoleChecker;
import pl.dormezo.hyperon.common.security.cache.UserCacheEntry;
import pl.dormezo.hyperon.common.security.domain.UserPreference;

/**
 * Who is signed in: the login of the current security context, and the domain profile the user
 * chose (the DOMAIN_PROFILE preference).
 */
public final class LoginHelper {

    private LoginHelper() {
        throw new UnsupportedOperationException();
    }

    /**
     * Login of the authenticated user, or null when nobody is signed in.
     */
    public static String getCurrentUserName() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null) {
            return null;
        }
        return UserRoleChecker.currentUser()
                .map(MppUserDetails::getUsername)
                .orElseGet(authentication::getName);
    }

    /**
     * Code of the profile chosen by the current user, or null when none is chosen.
     */
    public static String getCurrentProfileCode() {
        return UserRoleChecker.currentUser()
                .map(MppUserDetails::getUserCacheEntry)
                .map(LoginHelper::profileCode)
                .orElse(null);
    }

    private static String profileCode(UserCacheEntry entry) {
        return entry.getPreference(UserPreference.DOMAIN_PROFILE);
    }
}
