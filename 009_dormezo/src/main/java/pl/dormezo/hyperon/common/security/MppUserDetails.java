/*
 * Wraps a SystemUser and its UserCacheEntry as the Spring Security principal. Authorities are
 * rebuilt from the current cache entry on each call, so they follow refresh. The account checks
 * combine the user's status with an optional UserDetailsAdditionalHolder, which, when present, can
 * only restrict further. Equality and hashing go by login alone.
 */
package pl.dormezo.hyperon.common.security;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.security.core.CredentialsContainer;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

import pl.dormezo.hyperon.common.security.cache.UserCacheEntry;
import pl.dormezo.hyperon.common.security.domain.UserStatus;
import pl.dormezo.hyperon.common.security.dto.SystemUser;

/**
 * Spring Security principal of a system user: the user's data, and the rights and preferences of
 * its user cache entry, which are the granted authorities.
 */
public class MppUserDetails implements UserDetails, CredentialsContainer {

    private static final long serialVersionUID = 1L;

    /**
     * Not final, because refresh replaces it.
     */
    private SystemUser user;

    private UserCacheEntry userCacheEntry;

    /**
     * Null when the object is built through createMppUserDetails; every account check then depends
     * on the user's status alone.
     */
    private final UserDetailsAdditionalHolder additionalDetails;

    public MppUserDetails(SystemUser user, UserCacheEntry userCacheEntry, UserDetailsAdditionalHolder additionalDetails) {
        this.user = user;
        this.userCacheEntry = userCacheEntry;
        this.additionalDetails = additionalDetails;
    }

    public static MppUserDetails createMppUserDetails(SystemUser user, UserCacheEntry userCacheEntry) {
        return new MppUserDetails(user, userCacheEntry, null);
    }

    public static MppUserDetails createMppUserDetailsWithAdditionalDetails(SystemUser user, UserCacheEntry userCacheEntry,
            UserDetailsAdditionalHolder additionalDetails) {
        return new MppUserDetails(user, userCacheEntry, additionalDetails);
    }

    /**
     * Replaces the user and its cache entry, e.g. after the user's preferences changed.
     */
    public void refresh(SystemUser user, UserCacheEntry userCacheEntry) {
        // A null user keeps the current one. The cache entry, however, is always replaced, even
        // with null, which leaves the principal with no authorities.
        if (user != null) {
            this.user = user;
        }
        this.userCacheEntry = userCacheEntry;
    }

    public SystemUser getUser() {
        return user;
    }

    public UserCacheEntry getUserCacheEntry() {
        return userCacheEntry;
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // Without a cache entry there are no authorities, rather than a failure.
        if (userCacheEntry == null) {
            return Collections.emptyList();
        }
        List<GrantedAuthority> authorities = userCacheEntry.getRights().stream()
                .map(AuthoritiesCache::getAuthority)
                .collect(Collectors.toList());
        // Callers cannot add authorities through the returned list.
        return Collections.unmodifiableList(authorities);
    }

    @Override
    public String getPassword() {
        // Returns null once eraseCredentials has run.
        return user.getPassword();
    }

    @Override
    public String getUsername() {
        return user.getLogin();
    }

    /**
     * A closed account counts as expired.
     */
    @Override
    public boolean isAccountNonExpired() {
        return user.getStatus() != UserStatus.CLOSED
                && (additionalDetails == null || additionalDetails.isAccountNonExpired());
    }

    /**
     * A suspended account counts as locked.
     */
    @Override
    public boolean isAccountNonLocked() {
        return user.getStatus() != UserStatus.SUSPENDED
                && (additionalDetails == null || additionalDetails.isAccountNonLocked());
    }

    @Override
    public boolean isCredentialsNonExpired() {
        // The user's status plays no part here; only the additional holder can mark the
        // credentials as expired.
        return additionalDetails == null || additionalDetails.isCredentialsNonExpired();
    }

    /**
     * Only active and externally managed (directory) users may sign in.
     */
    @Override
    public boolean isEnabled() {
        UserStatus status = user.getStatus();
        // Together with the checks above, a SUSPENDED user is both locked and disabled, and a
        // CLOSED one is both expired and disabled.
        return (status == UserStatus.ACTIVE || status == UserStatus.EXTERNAL)
                && (additionalDetails == null || additionalDetails.isEnabled());
    }

    @Override
    public void eraseCredentials() {
        // The stored SystemUser reference is not a copy, so this clears the password on the same
        // object the caller passed in.
        user.setPassword(null);
    }

    /**
     * Principals are the same user when their logins are, so that a session registry finds a
     * user's sessions.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MppUserDetails)) return false;
        // User data, authorities and additional details are ignored. hashCode uses the same login,
        // so the two stay consistent.
        return java.util.Objects.equals(getUsername(), ((MppUserDetails) o).getUsername());
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(getUsername());
    }

    @Override
    public String toString() {
        // Tolerates a null user instead of failing.
        return "MppUserDetails(" + (user == null ? null : user.print()) + ")";
    }
}
