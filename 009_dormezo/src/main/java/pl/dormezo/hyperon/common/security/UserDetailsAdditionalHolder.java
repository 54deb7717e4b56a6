/*
 * Immutable holder of four account flags, each set once by the constructor and read through its
 * getter. ActiveDirectoryUserDetailsValidator.validateUserDetailsHolder tests them in the order
 * locked, enabled, account expired, credentials expired, so the first false flag in that order
 * decides which exception refuses the sign-in.
 */
package pl.dormezo.hyperon.common.security;

/**
 * Account flags that an outside directory reported for a user (expired, locked, credentials
 * expired, enabled); they narrow what the stored user status allows.
 */
public class UserDetailsAdditionalHolder {

    private final boolean accountNonExpired;
    private final boolean accountNonLocked;
    private final boolean credentialsNonExpired;
    private final boolean enabled;

    /**
     * All four parameters are plain booleans, so swapping two arguments at a call site still
     * compiles; callers must pass them in this order: non-expired, non-locked, credentials
     * non-expired, enabled.
     */
    public UserDetailsAdditionalHolder(boolean accountNonExpired, boolean accountNonLocked, boolean credentialsNonExpired,
            boolean enabled) {
        this.accountNonExpired = accountNonExpired;
        this.accountNonLocked = accountNonLocked;
        this.credentialsNonExpired = credentialsNonExpired;
        this.enabled = enabled;
    }

    public boolean isAccountNonExpired() {
        return accountNonExpired;
    }

    public boolean isAccountNonLocked() {
        return accountNonLocked;
    }

    public boolean isCredentialsNonExpired() {
        return credentialsNonExpired;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "UserDetailsAdditionalHolder(accountNonExpired=" + accountNonExpired + ", accountNonLocked=" + accountNonLocked
                + ", credentialsNonExpired=" + credentialsNonExpired + ", enabled=" + enabled + ")";
    }
}
