/*
 * Decides the current user's rights for a profile from that user's UsersCacheManager entry, keyed
 * by the login from LoginHelper. Read and write checks pass when the user holds the matching
 * all-profiles right or the prefix joined with the profile code. The combined checks also require
 * a global system right from the user's general rights set. A missing cache entry is treated as
 * holding no rights.
 */
package pl.dormezo.hyperon.common.security;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.common.security.cache.UserCacheEntry;
import pl.dormezo.hyperon.common.security.cache.UsersCacheManager;
import pl.dormezo.hyperon.common.security.domain.SystemRights;
import pl.dormezo.hyperon.common.utils.LoginHelper;

@Service
public class AccessByProfileServiceImpl implements AccessByProfileService {
    public static final String READ_ACCESS_PREFIX = "PROD_R_";
    public static final String WRITE_ACCESS_PREFIX = "PROD_W_";
    private final UsersCacheManager userCache;

    @Autowired
    public AccessByProfileServiceImpl(UsersCacheManager userCache) {
        this.userCache = userCache;
    }

    @Override
    public boolean isNoReadRight(String profile) {
        // True only for a non-blank profile when the user holds neither PROD_R_ALL nor PROD_R_
        // followed by the profile code.
        return !rightControl(profile, true);
    }

    @Override
    public boolean isWriteRight(String profile) {
        return rightControl(profile, false);
    }

    @Override
    public boolean containsImportAndWriteRights(String profile) {
        return containsImportRight(profile) &&
               rightControl(profile, false);
    }

    @Override
    public boolean containsHyperonStudioModificationAndWriteRights(String profile) {
        return containsHyperonStudioModification(profile) &&
               rightControl(profile, false);
    }

    private boolean rightControl(String profile, boolean read) { //NOSONAR
        // The flag is inverted because the lookup asks whether write rights are wanted, while this
        // method is told whether it checks reads.
        final Set<String> myAccessRight = findAllControllingAccessByProfile(!read);

        if (myAccessRight.contains(read ? SystemRights.PROD_R_ALL.name() : SystemRights.PROD_W_ALL.name())) {
            return true;
        }

        if (StringUtils.isNotBlank(profile)) {
            // For example, profile "LIFE" checked for writing looks for "PROD_W_LIFE" in the
            // user's write rights.
            final String categoryRight = (read ? READ_ACCESS_PREFIX : WRITE_ACCESS_PREFIX) + profile;
            return myAccessRight.contains(categoryRight);
        }

        // A blank or null profile is not restricted, so every user passes, including one with no
        // cache entry.
        return true;
    }

    private boolean containsImportRight(String profile) {
        final Set<String> myAccessRight = findImportRightsByProfile();

        return isAccessRightsContainsSystemRight(profile, myAccessRight, SystemRights.SUPERPACK_IMPORT);
    }

    private boolean containsHyperonStudioModification(String profile) {
        final Set<String> myAccessRight = findImportRightsByProfile();

        return isAccessRightsContainsSystemRight(profile, myAccessRight, SystemRights.HYPERON_STUDIO_MODIFICATION);
    }

    private boolean isAccessRightsContainsSystemRight(String profile, Set<String> accessRight, SystemRights systemRight) {
        // The profile only has to be non-blank; the system right itself is global and not scoped
        // to the profile.
        return StringUtils.isNotBlank(profile) && accessRight.contains(systemRight.name());
    }

    private Set<String> findAllControllingAccessByProfile(boolean write) {
        final UserCacheEntry cachedData = userCache.getUserCacheEntry(LoginHelper.getCurrentUserName());

        // With no cache entry for the login, the empty set leaves only the blank-profile path in
        // rightControl able to grant access.
        if (cachedData == null) return new HashSet<>();

        if (write) {
            return cachedData.getDomainWriteRights();
        } else {
            return cachedData.getDomainReadRights();
        }
    }

    private Set<String> findImportRightsByProfile() {
        final UserCacheEntry cachedData = userCache.getUserCacheEntry(LoginHelper.getCurrentUserName());

        return cachedData != null ? cachedData.getRights() : new HashSet<>();
    }
}
